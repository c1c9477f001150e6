/*
 * Shows one category of the user's saved items in a paged list that can be pulled from the top or
 * the bottom, and opens a detail screen when a row is tapped. The integer passed to newInstance
 * chooses, in onCreateView, which list and HotelAdapter are built and which merchant_type string
 * is sent; types 6 and 7 share one list of MarrayDressShop. getRequest asks for ten rows from
 * startIndex, and onRefresh sets startIndex to zero for a top pull or to the current row count for
 * a bottom pull. Responses go through StrListener to getRequestMessage, which parses the JSON,
 * clears the lists on a first page, appends the new rows and calls setViewInfo to switch between
 * the list and the empty view. Requests tagged with the category string are cancelled on a network
 * error and in onDestroy.
 */
package com.org.dexterlabs.helpmarry.fragment.our;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.adapter.HotelAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh and item-click listener, wired in initView, so the fields below (type,
 * startIndex, the lists) are shared by the request, response and click paths.
 */
public class MyCollectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    private ListView listView;
    /**
     * Set only from the fragment arguments; a value outside 1 to 7 matches no branch in
     * onCreateView, leaving no adapter attached and strtype empty.
     */
    private int type;//1:方案 2:婚宴 3：拍照 4：旅行 5:车 6:婚纱 7:特产
    /**
     * Only the adapter and list for the current type are created; the rest stay null, which is why
     * the refresh and response code null-check each list.
     */
    private HotelAdapter<Plan> planAdapter;
    private HotelAdapter<Hotel> hotelAdapter;
    private HotelAdapter<Films> filmsAdapter;
    private HotelAdapter<Travel> travelAdapter;
    private HotelAdapter<Car> carAdapter;
    private HotelAdapter<MarrayDressShop> fashionAdapter;
    /**
     * fashionAdapter and productAdapter both wrap productList, the single list used by types 6 and
     * 7, so only one of the two is created in a given fragment.
     */
    private HotelAdapter<MarrayDressShop> productAdapter;
    private List<Plan> planList;
    private List<Hotel> hotelList;
    private List<Travel> travelList;
    private List<Car> carList;
    private List<MarrayDressShop> productList;
    private List<Films> filmsList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VolleyAccess voll;
    /**
     * Sent as merchant_type and also passed as the Volley tag, so cancelQueue with this value
     * targets this fragment's requests.
     */
    private String strtype = "";
    /**
     * Row offset sent as start; the response handler reads it to decide whether to clear the lists
     * (when 0) and whether an empty page should show the no-more-rows toast (when not 0).
     */
    private int startIndex;
    private RelativeLayout rl_notcollect;
    /**
     * Passed to HotelAdapter as the per-category code next to the list; each type in onCreateView
     * uses one of these seven values.
     */
    public static final int PHOTO_WEDDING_CODE = 999;//摄影
    public static final int HOTL_CODE = 998;//婚宴
    public static final int PLAN_CODE = 997;//婚礼方案
    public static final int TRAVEL_CODE = 996;//旅行
    public static final int FASHION_CODE = 995;//婚纱
    public static final int PRODUCT_CODE = 994;//特产
    public static final int CARS_CODE = 993;//车
    /**
     * Given to AutoLogon when the server rejects the token; its own handleMessage adds nothing to
     * the base Handler.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the category under the key "type" in the fragment arguments, which onCreateView reads
     * back; arguments are kept when the system re-creates the fragment, unlike a constructor
     * field.
     */
    public static MyCollectFragment newInstance(int type) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_cheese_list, container, false);
        Bundle bundle = getArguments();
        // Without arguments type stays 0, so no branch below runs and no adapter is set.
        if (bundle != null) {
            type = bundle.getInt("type");

        }

        // initView has to run before the branches below, because they call setAdapter on the
        // ListView it looks up.
        initView(rv);

        // Each branch pairs a merchant_type string with a new empty list and a HotelAdapter built
        // on that same list object, so rows later added to the list are what the adapter shows
        // after notifyDataSetChanged.
        if (type == 1) {
            strtype = "plan";

            planList = new ArrayList<>();
            planAdapter = new HotelAdapter<Plan>(getActivity(), planList, false,
                    MyCollectFragment.PLAN_CODE, getActivity().getApplication(), true);
            listView.setAdapter(planAdapter);
        } else if (type == 2) {
            strtype = "hotel";

            hotelList = new ArrayList<>();
            hotelAdapter = new HotelAdapter<Hotel>(getActivity(), hotelList, false,
                    MyCollectFragment.HOTL_CODE, getActivity().getApplication(), true);
            listView.setAdapter(hotelAdapter);

        } else if (type == 3) {
            strtype = "film";

            filmsList = new ArrayList<>();
            filmsAdapter = new HotelAdapter<Films>(getActivity(), filmsList, false,
                    MyCollectFragment.PHOTO_WEDDING_CODE, getActivity().getApplication(), true);
            listView.setAdapter(filmsAdapter);
        } else if (type == 4) {
            strtype = "travel";

            travelList = new ArrayList<>();
            travelAdapter = new HotelAdapter<Travel>(getActivity(), travelList, false,
                    MyCollectFragment.TRAVEL_CODE, getActivity().getApplication(), true);
            listView.setAdapter(travelAdapter);
        } else if (type == 5) {
            strtype = "car";

            carList = new ArrayList<>();
            carAdapter = new HotelAdapter<Car>(getActivity(), carList, false,
                    MyCollectFragment.CARS_CODE, getActivity().getApplication(), true);
            listView.setAdapter(carAdapter);
        } else if (type == 6) {
            strtype = "fashion";

            productList = new ArrayList<>();
            fashionAdapter = new HotelAdapter<MarrayDressShop>(getActivity(), productList, false,
                    MyCollectFragment.FASHION_CODE, getActivity().getApplication(), true);
            listView.setAdapter(fashionAdapter);
        } else if (type == 7) {
            strtype = "product";

            productList = new ArrayList<>();
            productAdapter = new HotelAdapter<MarrayDressShop>(getActivity(), productList, false,
                    MyCollectFragment.PRODUCT_CODE, getActivity().getApplication(), true);
            listView.setAdapter(productAdapter);
        }
        // The first page is requested as soon as the view exists, from offset 0 because the lists
        // were just created.
        startIndex = 0;
        getRequest();
        return rv;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list_order);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayou);
        // BOTH turns on pull-down and pull-up; onRefresh tells them apart by its direction
        // argument.
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);
        rl_notcollect = (RelativeLayout) view.findViewById(R.id.rl_notcollect);
    }

    private void getRequest() {
        // The VolleyAccess is created once and reused, so later pages, the error listener and
        // onDestroy all go through the same instance.
        if (voll == null) {
            voll = new VolleyAccess(getActivity(), getActivity().getApplication());
        }

        // Requests ten rows from startIndex for the stored user id and token. Example: type 4 on
        // its first load sends start=0, end=10 and merchant_type=travel, with the request tagged
        // "travel".
        voll.loadGetStr("https://service.example/help/api/collect/list.php"+"?start="+startIndex+"&end=10&user_id="+
                        Util.getUserID(getActivity())+"&merchant_type="+strtype+"&access_token="+Util.getToken(getActivity()),
                strtype,new StrListener(), new StrErrorListener());
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        // A top pull reloads from the beginning; because startIndex is 0, the response handler
        // clears the list before adding the new page.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            startIndex = 0;

            getRequest();
        } else {
            // The offset is set to the number of rows already held. Example: after a first
            // page of 10 rows loaded from 0, pulling up sends start=10.
            if (type == 1) {
                if (planList != null) {
                    startIndex = planList.size();
                }
            } else if (type == 2) {
                if (hotelList != null) {
                    startIndex = hotelList.size();
                }
            } else if (type == 3) {
                if (filmsList != null) {
                    startIndex = filmsList.size();
                }
            } else if (type == 4) {
                if (travelList != null) {
                    startIndex = travelList.size();
                }
            } else if (type == 5) {
                if (carList != null) {
                    startIndex = carList.size();
                }
            } else if (type == 6 || type == 7) {
                if (productList != null) {
                    startIndex = productList.size();
                }
            }

            getRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // position indexes straight into the list behind the adapter, so this relies on the list
       // and the adapter holding the same rows; the detail screen receives the item id and the
       // same type number used in this fragment.
       switch (type){
           case 1:
               Plan plan = planList.get(position);
               Intent planintent = new Intent(getActivity(), HotelDetailActivity.class);
               planintent.putExtra("id", plan.getId());
               planintent.putExtra("type", 1);
               startActivity(planintent);
               break;
           case 2:
               Hotel hotel = hotelList.get(position);
               Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
               intent.putExtra("id", hotel.getId());
               intent.putExtra("type", 2);
               startActivity(intent);
               break;
           case 3:
               Films film = filmsList.get(position);
               Intent phintent = new Intent(getActivity(), HotelDetailActivity.class);
               phintent.putExtra("id", film.getId());
               phintent.putExtra("type", 3);
               startActivity(phintent);
               break;
           case 4:
               Travel travel = travelList.get(position);
               Intent tintent = new Intent(getActivity(), HotelDetailActivity.class);
               tintent.putExtra("id", travel.getId());
               tintent.putExtra("type", 4);
               startActivity(tintent);
               break;
           case 5:
               Car car = carList.get(position);
               Intent caintent = new Intent(getActivity(), HotelDetailActivity.class);
               caintent.putExtra("id", car.getId());
               caintent.putExtra("type", 5);
               startActivity(caintent);
               break;
           // Cases 6 and 7 both read from the shared productList and differ only in the type extra
           // they send.
           case 6:
               MarrayDressShop fashion = productList.get(position);
               Intent fintent = new Intent(getActivity(), HotelDetailActivity.class);
               fintent.putExtra("id", fashion.getId());
               fintent.putExtra("type", 6);
               startActivity(fintent);
               break;
           case 7:
               MarrayDressShop product = productList.get(position);
               Intent proIntent = new Intent(getActivity(), HotelDetailActivity.class);
               proIntent.putExtra("id", product.getId());
               proIntent.putExtra("type", 7);
               startActivity(proIntent);
               break;
       }
    }

    /**
     * Handles a successful HTTP response: status 1 carries an error message in the JSON, status 0
     * carries a Body holding the page for the current type.
     */
    private void getRequestMessage(String result) {
        Gson gson = new Gson();
        try {
            Log.i("message", "我的收藏---->" + result);
            JsonObject jobj = gson.fromJson(result, JsonObject.class);

                if (jobj != null) {
                    if (jobj.getStatus() == 1) {
                        String error = jobj.getMessage();
                        if (error != null) {
                            // An "invalid token" message starts an automatic login, given the
                            // handler and a request tag, instead of showing the error to the user.
                            if(error.equals("invalid token")) {
                                AutoLogon auto = new AutoLogon();
                                auto.autoLogin(getActivity(), (ApplicationController) getActivity().getApplication(), hand,"collect_list_tag");
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (jobj.getStatus() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On a first page every non-null list is cleared; since only the current
                        // type's list was ever created, this empties just that list before the new
                        // rows go in.
                        if (startIndex == 0) {
                            if (planList != null) planList.clear();
                            if (hotelList != null) hotelList.clear();
                            if (filmsList != null) filmsList.clear();
                            if (travelList != null) travelList.clear();
                            if (carList != null) carList.clear();
                            if (productList != null) productList.clear();
                        }
                        // A missing Body skips the append but still reaches setViewInfo, so the
                        // empty view appears if no rows are held.
                        Body body = jobj.getBody();
                        if (body != null) {
                            // Each type reads its own collection from the Body; an empty or
                            // missing collection on a later page only shows a toast, while on a
                            // first page the just-cleared list is left empty.
                            if (type == 1) {
                                if (body.getPlans() != null && body.getPlans().size() > 0) {
                                    planList.addAll(body.getPlans());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 2) {
                                if (body.getHotels() != null && body.getHotels().size() > 0) {
                                    hotelList.addAll(body.getHotels());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 3) {
                                if (body.getFilms() != null && body.getFilms().size() > 0) {
                                    filmsList.addAll(body.getFilms());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 4) {
                                if (body.getTravels() != null && body.getTravels().size() > 0) {
                                    travelList.addAll(body.getTravels());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 5) {
                                if (body.getCars() != null && body.getCars().size() > 0) {
                                    carList.addAll(body.getCars());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 6) {
                                // Types 6 and 7 read different Body collections but append into
                                // the same productList.
                                if (body.getFashions() != null && body.getFashions().size() > 0) {
                                    productList.addAll(body.getFashions());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (type == 7) {
                                if (body.getCollect_products() != null && body.getCollect_products().size() > 0) {
                                    productList.addAll(body.getCollect_products());
                                } else {
                                    if (startIndex != 0) {
                                        Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Runs after every status-0 response, empty pages included, so the choice
                        // between the list and the empty layout follows the rows now held.
                        setViewInfo();
                    }
                }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            Log.e("message", "我的收藏", e);
            Toast.makeText(getActivity(), "网络数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Volley hands the response body string here, and it is passed on unchanged.
     */
    private class StrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            getRequestMessage(response);
        }
    }

    /**
     * On a network or HTTP failure the indicator stops, requests with this category's tag are
     * cancelled, and VolleyErrorHelper turns the error into the text of a long toast.
     */
    private class StrErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            swipeRefreshLayout.setRefreshing(false);
            voll.cancalQueue(strtype);
            Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows the list when any list holds rows and the empty-collection layout otherwise; as only
     * one list is non-null per fragment, this in effect tests the current type. The matching
     * adapter is notified only in the non-empty case.
     */
    private void  setViewInfo(){
        if((travelList!=null && travelList.size()!=0) || (carList!=null && carList.size()!=0) ||
                (productList!=null && productList.size()!=0) || (planList!=null && planList.size()!=0) ||
                (hotelList!=null && hotelList.size()!=0) || (filmsList!=null && filmsList.size()!=0)){
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            rl_notcollect.setVisibility(View.GONE);
                if (type == 1) {
                    planAdapter.notifyDataSetChanged();
                } else if (type == 2) {
                    hotelAdapter.notifyDataSetChanged();
                } else if (type == 3) {
                    filmsAdapter.notifyDataSetChanged();
                } else if (type == 4) {
                    travelAdapter.notifyDataSetChanged();
                } else if (type == 5) {
                    carAdapter.notifyDataSetChanged();
                } else if (type == 6) {
                    fashionAdapter.notifyDataSetChanged();
                } else if (type == 7) {
                    productAdapter.notifyDataSetChanged();
                }
        }else {
            // The SwipeRefreshLayout is hidden along with the list, so the empty layout takes the
            // place of both.
            listView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_notcollect.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Cancels this category's pending requests and drops queued handler messages; both steps are
     * skipped when no request was ever made, since voll is created only by getRequest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voll != null) {
            voll.cancalQueue(strtype);
            hand.removeCallbacksAndMessages(null);
        }
    }
}
