/*
 * Shows one category of the user's saved items as a list that pages in both directions, with the
 * category picked by the "type" argument. onCreateView reads that type, builds the matching list,
 * adapter and endpoint name, and fetches the first page. Pull-down reloads from index 0 and
 * pull-up asks for items from the current list size. Each response goes through StrListener into
 * getRequestMessage, which parses it with Gson, fills the list and calls setViewInfo to switch
 * between the list and the empty view. Tapping an item opens HelpDetailActivity; an "invalid
 * token" reply starts auto-login, and the handler then repeats the request.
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
import com.org.dexterlabs.helpmarry.activity.Our.HelpDetailActivity;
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
 * 我的收藏（类型页）
 */

public class MyHelpPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Only one adapter/list pair below is created per instance, the pair chosen by type in
     * onCreateView; all the others stay null for the fragment's lifetime.
     */
    private ListView listView;
    private HotelAdapter<Plan> planAdapter;
    private List<Plan> planList;

    private VolleyAccess voll;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared paging state: getRequest sends it as the start offset, and getRequestMessage treats 0
     * as "first page" (clear before adding) and any other value as "load more".
     */
    private int startIndex;
    private HotelAdapter<MarrayDressShop> productAdapter;
    private List<MarrayDressShop> productList;
    private HotelAdapter<Hotel> hotelAdapter;
    private List<Hotel> hotelList;
    private HotelAdapter<Films> filmsAdapter;
    private List<Films> filmsList;
    private HotelAdapter<Travel> travelAdapter;
    private List<Travel> travelList;
    private HotelAdapter<Car> carAdapter;
    private List<Car> carList;
    private HotelAdapter<MarrayDressShop> fashionAdapter;
    /**
     * Each code is passed unchanged to the matching HotelAdapter constructor, one code per
     * category.
     */
    public static final int CARS_CODE = 993;
    public static final int PRODUCT_CODE = 994;
    public static final int FASHION_CODE = 995;
    public static final int TRAVEL_CODE = 996;
    public static final int PLAN_CODE = 997;
    public static final int HOTL_CODE = 998;
    public static final int PHOTO_WEDDING_CODE = 999;
    /**
     * Category selector from the arguments bundle; the newInstance javadoc gives its 1 to 7
     * mapping, and it stays 0 when no arguments were set.
     */
    private int type;
    /**
     * Endpoint file name for the category, also used as the request tag when loading and when
     * cancelling the queue.
     */
    private String strtype = "";
    /**
     * Empty-state layout, shown by setViewInfo in place of the list when nothing is loaded.
     */
    private RelativeLayout rl_notcollect;

    /**
     * @param type 1——婚礼策划
     *             2——酒店住宿
     *             3——婚礼摄影
     *             4——旅行
     *             5——婚礼用车
     *             6——婚礼礼服
     *             7——婚礼商品
     */
    public static MyHelpPageFragment newInstance(int type) {
        MyHelpPageFragment fragment = new MyHelpPageFragment();
        Bundle args = new Bundle();
        // The key "type" must match the one read back in onCreateView.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_cheese_list, container, false);
        Bundle bundle = getArguments();
        // Without arguments type keeps its default of 0, so none of the category branches below
        // runs.
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initView(rv);
        // Each branch makes a fresh empty list and hands it to the adapter, so later addAll calls
        // on that same list object are what the adapter displays.
        if (type == 1) {
            strtype = "plan.php";
            planList = new ArrayList<Plan>();
            planAdapter = new HotelAdapter<Plan>(getActivity(), planList, true, PLAN_CODE, getActivity().getApplication(),false);
            listView.setAdapter(planAdapter);
        } else if (type == 2) {
            strtype = "hotel.php";
            hotelList = new ArrayList<Hotel>();
            hotelAdapter = new HotelAdapter<Hotel>(getActivity(), hotelList, true, HOTL_CODE, getActivity().getApplication(), false);
            listView.setAdapter(hotelAdapter);
        } else if (type == 3) {
            strtype = "film.php";
            filmsList = new ArrayList<Films>();
            filmsAdapter = new HotelAdapter<Films>(getActivity(), filmsList, true, PHOTO_WEDDING_CODE, getActivity().getApplication(), false);
            listView.setAdapter(filmsAdapter);
        } else if (type == 4) {
            strtype = "travel.php";
            travelList = new ArrayList<Travel>();
            travelAdapter = new HotelAdapter<Travel>(getActivity(), travelList, true, TRAVEL_CODE, getActivity().getApplication(), false);
            listView.setAdapter(travelAdapter);
        } else if (type == 5) {
            strtype = "car.php";
            carList = new ArrayList<Car>();
            carAdapter = new HotelAdapter<Car>(getActivity(), carList, true, CARS_CODE, getActivity().getApplication(), false);
            listView.setAdapter(carAdapter);
        } else if (type == 6) {
            strtype = "fashion.php";
            // Types 6 and 7 both fill productList but get different adapters, so onRefresh,
            // onItemClick and getRequestMessage must treat them as sharing one list.
            productList = new ArrayList<MarrayDressShop>();
            fashionAdapter = new HotelAdapter<MarrayDressShop>(getActivity(), productList, true, FASHION_CODE, getActivity().getApplication(), false);
            listView.setAdapter(fashionAdapter);
        } else if (type == 7) {
            strtype = "products.php";
            productList = new ArrayList<MarrayDressShop>();
            productAdapter = new HotelAdapter<MarrayDressShop>(getActivity(), productList, true, PRODUCT_CODE, getActivity().getApplication(), false);
            listView.setAdapter(productAdapter);
        }
        // The first load starts at offset 0, which also makes getRequestMessage clear the list
        // before adding.
        startIndex = 0;
        getRequest();
        return rv;
    }


    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list_order);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayou);
        // BOTH enables pull-down refresh and pull-up load-more, told apart in onRefresh by the
        // direction passed in.
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);
        rl_notcollect = (RelativeLayout) view.findViewById(R.id.rl_notcollect);
    }

    /*
    * 请求收藏列表
    * */
    private void getRequest() {
        // Created on first use and kept, so repeated refreshes share one VolleyAccess whose queue
        // is cancelled by strtype.
        if (voll == null) {
            voll = new VolleyAccess(getActivity(), getActivity().getApplication());
        }
        // The query sends start=startIndex, a fixed end value of 5 and the current user id; for
        // example, after ten items are shown, a pull-up sends start=10.
        voll.loadGetStr("http://api.example/help/api/share/" + strtype + "?start=" + startIndex + "&end=" + 5 + "&user_id=" + Util.getUserID(getActivity()), strtype, new StrListener(), new StrErrorListener());
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        // A TOP pull resets to offset 0, so the response replaces the list instead of appending to
        // it.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            startIndex = 0;
            getRequest();
        } else {
            // The offset for load-more is the count already held, e.g. 7 loaded hotels give
            // startIndex 7; if the list is null the previous offset is reused.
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

            // Runs for every non-TOP direction, even when no branch matched the type.
            getRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the category list, which holds because the adapter was
        // built on that same list object.
        Intent in = null;
        switch (type) {
            case 1: {// 婚礼策划
                // Each case sends the item id, its category number and the user id, so
                // HelpDetailActivity can tell the categories apart by the "type" extra.
                Plan model = planList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 1);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 2: {// 酒店住宿
                Hotel model = hotelList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 2);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 3: {// 婚礼摄影
                Films model = filmsList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 3);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 4: {// 旅行
                Travel model = travelList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 4);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 5: {// 婚礼用车
                Car model = carList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 5);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 6: {// 礼服
                // Cases 6 and 7 both read productList, the list the active adapter was given for
                // those types.
                MarrayDressShop model = productList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 6);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
            case 7: {// 婚礼商品
                MarrayDressShop model = productList.get(position);
                in = new Intent(getActivity(), HelpDetailActivity.class);
                in.putExtra("id", model.getId());
                in.putExtra("type", 7);
                in.putExtra("user_id", Util.getUserID(getActivity()));
                startActivity(in);
                break;
            }
        }
    }

    /**
     * 解析返回数据
     *
     * @param result
     */
    private void getRequestMessage(String result) {
        // Status 1 is handled as a server error and status 0 as success; any other status, or a
        // null parse, leaves the views and refresh indicator as they are.
        Gson gson = new Gson();
        try {
            Log.i("message", "我的收藏---->" + result);
            JsonObject json = gson.fromJson(result, JsonObject.class);
            if (json != null) {
                // Inside this branch, a null message leads to no toast and no re-login.
                if (json.getStatus() == 1) { // 服务器错误
                    String error = json.getMessage();
                    if (error != null) {
                        // Exact string match on the server message decides between silent re-login
                        // and showing the message.
                        if (error.equals("invalid token")) {
                            // 自动登录
                            AutoLogon auto = new AutoLogon();
                            // Auto-login reports back through hand, whose handler repeats
                            // getRequest with the current startIndex, so the same page is asked
                            // for again.
                            auto.autoLogin(getActivity(), (ApplicationController) getActivity().getApplication(), hand, "collect_list_tag");
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (json.getStatus() == 0) {
                    // The indicator stops before parsing the body, so it also stops when the body
                    // is null.
                    swipeRefreshLayout.setRefreshing(false);
                    Body body = json.getBody();
                    if (body != null) {
                        // Clearing happens before the new items are checked, so a first page with
                        // no items leaves every list empty and setViewInfo then shows the empty
                        // layout.
                        if (startIndex == 0) {
                            clearLists();
                        }
                        if (type == 1) {
                            if (body.getPlans() != null && body.getPlans().size() > 0) {
                                planList.addAll(body.getPlans());
                            } else {
                                // The "no more" toast only appears on load-more; an empty first
                                // page is shown by the empty layout instead.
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
                            if (body.getFashions() != null && body.getFashions().size() > 0) {
                                productList.addAll(body.getFashions());
                            } else {
                                if (startIndex != 0) {
                                    Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (type == 7) {
                            if (body.getHelp_products() != null && body.getHelp_products().size() > 0) {
                                productList.addAll(body.getHelp_products());
                            } else {
                                if (startIndex != 0) {
                                    Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Runs only when a body was present, after the list has been updated.
                        setViewInfo();
                    }
                }
            }
        } catch (Exception e) {
            // Catches parse errors and any exception raised while updating the lists or views,
            // stops the indicator and shows a generic data-error toast.
            Log.e("message", "我的收藏---->", e);
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "网络数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null checks are needed because only the list for the current type was ever created.
     */
    private void clearLists() {
        if (planList != null) planList.clear();
        if (hotelList != null) hotelList.clear();
        if (filmsList != null) filmsList.clear();
        if (travelList != null) travelList.clear();
        if (carList != null) carList.clear();
        if (productList != null) productList.clear();
    }

    private void setViewInfo() {
        // All six lists are checked, since the null ones from unused categories count as empty and
        // only the active list decides the result.
        if ((travelList == null || travelList.size() == 0)
                && (carList == null || carList.size() == 0)
                && (productList == null || productList.size() == 0)
                && (planList == null || planList.size() == 0)
                && (hotelList == null || hotelList.size() == 0)
                && (filmsList == null || filmsList.size() == 0)) {
            listView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_notcollect.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            rl_notcollect.setVisibility(View.GONE);
            // Only the active adapter is notified; the list it holds has already been changed in
            // place.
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
                // Type 6 notifies fashionAdapter and type 7 notifies productAdapter, though both
                // adapters were given productList.
                fashionAdapter.notifyDataSetChanged();
            } else if (type == 7) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自动登录后重新请求
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only AUTOLOGINWHAT from AutoLogon leads to a retry; other message codes are ignored.
            switch (msg.what) {
                case AutoLogon.AUTOLOGINWHAT:
                    getRequest();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // voll is set by the getRequest call in onCreateView; this cancels any request still
        // queued under the category's tag so no callback comes after destroy.
        voll.cancalQueue(strtype);
        // Passing null removes every pending message, so an auto-login result arriving late cannot
        // fire getRequest on a destroyed fragment.
        hand.removeCallbacksAndMessages(null);
    }

    private class StrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            // The tag is cancelled before parsing, and getRequestMessage may then issue a new
            // request under the same tag through auto-login.
            voll.cancalQueue(strtype);
            getRequestMessage(response);
        }
    }

    private class StrErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Stops the indicator first so a failed pull does not leave it spinning, then shows
            // the message VolleyErrorHelper builds from the error.
            swipeRefreshLayout.setRefreshing(false);
            voll.cancalQueue(strtype);
            String error = VolleyErrorHelper.getMessage(volleyError, getActivity());
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    }
}
