/*
 * Shows one of seven wedding-service categories as a paged, filterable list of shops, with the
 * category chosen from an intent extra or a drop-down menu. The integer pageType (1 to 7) is the
 * shared state that everything keys on: it picks the title label, the item list and adapter
 * attached to the ListView, the endpoint queried, and the detail type sent on a click. A filter
 * change or a top pull resets the offset, clears the current list and calls
 * getDatelListRequest(0), while a bottom pull requests the next page from startIndex. Responses
 * come back through getRequestMessage, which appends items to the current category's list and
 * advances startIndex. The area drop-down is filled once from a separate area request made in
 * onCreate.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.product.ShopsListAdapter;
import com.org.dexterlabs.helpmarry.fragment.product.GirdDropDownAdapter;
import com.org.dexterlabs.helpmarry.model.Area;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.ToastUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProductFiveList extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private List<String> typeList;
    private List<String> addressList;
    ListView typeListView;
    View typeBackground;
    GirdDropDownAdapter typeAdapter;
    ListView addressListView;
    GirdDropDownAdapter addressAdapter;
    TransparencyDialog dialog;
    ImageView line;
    ListView listView;
    /**
     * 1-based category index read from the "pageType" extra (default 1) and later replaced by the
     * type menu; values 1 to 7 each select a label, list, adapter and endpoint, and any other
     * value matches no branch in the chains below.
     */
    int pageType;
    TextView tv_pageName;
    ImageView img_back;
    private ShopsListAdapter<Travel> travelAdapter;
    private List<Travel> travelList;
    private ShopsListAdapter<MarrayDressShop> dressShopShopAdapter;
    private List<MarrayDressShop> dressShopList;
    private ShopsListAdapter<MarrayDressShop> goodsAdapter;
    private List<MarrayDressShop> goodsShopList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True only while a bottom pull is loading, so the response adds the page size to startIndex
     * instead of replacing it; every reset path sets it back to false.
     */
    boolean isRefresh;
    /**
     * Offset sent as the "start" query parameter; it is 0 after any reset and afterwards holds the
     * number of items loaded so far for the current category.
     */
    int startIndex;
    LinearLayout type_lin, all_lin, price_lin;
    private LocationClient mLocationClient;
    /**
     * Sent as the "lat" and "lng" parameters of every list request.
     */
    double latitude;//纬度
    double longitude;//经度

    /**
     * Passed, together with the coordinate type below, into the LocationClientOption built by
     * initLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    /**
     * Price sort sent as-is in the query; it cycles "" to "low" to "high" and back to "" on each
     * tap of the price tab, where empty means no price sort.
     */
    String sort_price = "";
    /**
     * Area filter: either a UTF-8 URL-encoded area name or empty for the trailing "all" entry; it
     * is already encoded, so getDatelListRequest appends it unchanged.
     */
    String sort_area = "";
    RelativeLayout titleBar;
    /**
     * Single request helper used both for the area request and for every list request, with tags
     * identifying each call.
     */
    VolleyAccess voll;
    ImageView price_img, all_img, type_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_five_list);
        initView();
        getArea();
        getDatelListRequest(0);
    }

    /**
     * Binds every view and listener, builds one list and adapter per category, then attaches the
     * adapter for the starting pageType; onCreate needs this done before getArea and the first
     * list request, which use the dialog and voll created here.
     */
    private void initView() {
        typeList = new ArrayList<>();
        // Order matters: the label at index i belongs to pageType i + 1, and the type menu click
        // relies on this when it converts a position into a pageType.
        typeList.add("婚宴酒店");
        typeList.add("婚纱摄影");
        typeList.add("蜜月旅行");
        typeList.add("婚礼公司");
        typeList.add("婚车租赁");
        typeList.add("婚纱礼服");
        typeList.add("婚礼用品");
        // Starts empty and is filled only when the area response arrives; the address menu shows
        // nothing until then.
        addressList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Both directions are enabled: a top pull reloads from offset 0 and a bottom pull fetches
        // the next page (see onRefresh).
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);
        typeListView = (ListView) findViewById(R.id.type_list);
        typeAdapter = new GirdDropDownAdapter(this, typeList);
        typeListView.setAdapter(typeAdapter);
        addressAdapter = new GirdDropDownAdapter(this, addressList);
        addressListView = (ListView) findViewById(R.id.address_list);
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(addressOnItemClickListener);
        typeListView.setOnItemClickListener(typeOnItemClickListener);
        dialog = new TransparencyDialog(this);
        typeBackground = findViewById(R.id.type_background);
        typeBackground.setOnClickListener(onClickListener);
        line = (ImageView) findViewById(R.id.lin);
        listView = (ListView) findViewById(R.id.product_listview);
        listView.setOnItemClickListener(onItemClickListener);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_right.setVisibility(View.GONE);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.color.redback);
        img_back.setImageResource(R.drawable.back);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        img_back.setOnClickListener(onClickListener);
        type_lin = (LinearLayout) findViewById(R.id.lin_type);
        all_lin = (LinearLayout) findViewById(R.id.lin_all);
        price_lin = (LinearLayout) findViewById(R.id.lin_price);
        type_rb = (TextView) findViewById(R.id.rb_type);
        all_rb = (TextView) findViewById(R.id.rb_all);
        type_img = (ImageView) findViewById(R.id.img_type);
        all_img = (ImageView) findViewById(R.id.img_all);
        price_rb = (TextView) findViewById(R.id.rb_price);
        price_img = (ImageView) findViewById(R.id.img_price);
        type_lin.setOnClickListener(onClickListener);
        all_lin.setOnClickListener(onClickListener);
        price_lin.setOnClickListener(onClickListener);
        Intent intent = getIntent();
        voll = new VolleyAccess(this, getApplication());
        pageType = intent.getIntExtra("pageType", 1);
        // Each branch shows the label at index pageType - 1 as both the title and the type tab
        // text; for example pageType 3 shows typeList.get(2), the third label.
        if (pageType == 1) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 2) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 3) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 4) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 5) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 6) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        } else if (pageType == 7) {
            tv_pageName.setText(typeList.get(pageType - 1));
            type_rb.setText(typeList.get(pageType - 1));
        }
        // Each ShopsListAdapter gets the same number as its pageType as its third argument, and
        // each list object stays the same for the whole activity because clear and addAll only
        // change its contents.
        hotelList = new ArrayList<>();
        filmList = new ArrayList<>();
        travelList = new ArrayList<>();
        planList = new ArrayList<>();
        carList = new ArrayList<>();
        dressShopList = new ArrayList<>();
        goodsShopList = new ArrayList<>();
        hotelAdapter = new ShopsListAdapter<>(this, hotelList, 1);
        filmAdapter = new ShopsListAdapter<>(this, filmList, 2);
        travelAdapter = new ShopsListAdapter<>(this, travelList, 3);
        planAdapter = new ShopsListAdapter<>(this, planList, 4);
        carAdapter = new ShopsListAdapter<>(this, carList, 5);
        dressShopShopAdapter = new ShopsListAdapter<>(this, dressShopList, 6);
        goodsAdapter = new ShopsListAdapter<>(this, goodsShopList, 7);
        // Must run after the adapters above exist, because it attaches one of them to the main
        // ListView.
        setAdapters();
    }

    /**
     * Empties only the current category's list and attaches that category's adapter; lists of
     * other categories keep their items until their category is selected again, when they are
     * cleared here before the reload.
     */
    private void setAdapters() {
        if (pageType == 1) {
            hotelList.clear();
            listView.setAdapter(hotelAdapter);
        } else if (pageType == 2) {
            filmList.clear();
            listView.setAdapter(filmAdapter);
        } else if (pageType == 3) {
            travelList.clear();
            listView.setAdapter(travelAdapter);
        } else if (pageType == 4) {
            planList.clear();
            listView.setAdapter(planAdapter);
        } else if (pageType == 5) {
            carList.clear();
            listView.setAdapter(carAdapter);
        } else if (pageType == 6) {
            dressShopList.clear();
            listView.setAdapter(dressShopShopAdapter);
        } else if (pageType == 7) {
            goodsShopList.clear();
            listView.setAdapter(goodsAdapter);
        }
    }

    /**
     * Opens the detail screen for the tapped item of the current category; the "type" extra does
     * not always equal pageType: categories 1, 2, 3 and 4 send 2, 3, 4 and 1, while 5, 6 and 7
     * send their own number.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch (pageType) {
                case 1:
                    // position must be below the list size and the item non-null, otherwise the
                    // tap does nothing.
                    if (hotelList != null && hotelList.size() >= position + 1) {
                        if (hotelList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", hotelList.get(position).getId());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    }
                    break;
                case 2:
                    if (filmList != null && filmList.size() >= position + 1) {
                        if (filmList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", filmList.get(position).getId());
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }
                    }
                    break;
                case 3:
                    if (travelList != null && travelList.size() >= position + 1) {
                        if (travelList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", travelList.get(position).getId());
                            intent.putExtra("type", 4);
                            startActivity(intent);
                        }
                    }
                    break;
                case 4:
                    if (planList != null && planList.size() >= position + 1) {
                        if (planList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", planList.get(position).getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                    break;
                case 5:
                    if (carList != null && carList.size() >= position + 1) {
                        if (carList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", carList.get(position).getId());
                            intent.putExtra("type", 5);
                            startActivity(intent);
                        }
                    }
                    break;
                case 6:
                    if (dressShopList != null && dressShopList.size() >= position + 1) {
                        if (dressShopList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", dressShopList.get(position).getId());
                            intent.putExtra("type", 6);
                            startActivity(intent);
                        }
                    }
                    break;
                case 7:
                    if (goodsShopList != null && goodsShopList.size() >= position + 1) {
                        if (goodsShopList.get(position) != null) {
                            Intent intent = new Intent(ProductFiveList.this, HotelDetailActivity.class);
                            intent.putExtra("id", goodsShopList.get(position).getId());
                            intent.putExtra("type", 7);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets the title and tab to the chosen label and always closes the menu, but reloads only when
     * the category actually changes.
     */
    AdapterView.OnItemClickListener typeOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            tv_pageName.setText(typeList.get(position));
            type_rb.setText(typeList.get(position));
            type_rb.setTextColor(Color.parseColor("#e84c3d"));
            // Example: on pageType 3, tapping position 2 only closes the menu, while tapping
            // position 0 switches to pageType 1, resets the offset, clears and attaches that list,
            // and requests offset 0.
            if (pageType != position + 1) {
                pageType = position + 1;
                startIndex = 0;
                isRefresh = false;
                setAdapters();
                getDatelListRequest(startIndex);
            }
            closeMenu();
        }
    };

    TextView tv_right;

    /**
     * Applies the chosen area as a filter and reloads the current category from offset 0.
     */
    AdapterView.OnItemClickListener addressOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                // The last entry is the "all" item that AreaListStrListener appends after the real
                // areas, so choosing it clears the area filter instead of encoding the label.
                if (position == addressList.size() - 1) {
                    sort_area = "";
                } else {
                    sort_area = URLEncoder.encode(addressList.get(position), "utf-8");
                }
                // The tab text is set inside the try, so if encoding throws, the label stays as
                // before while the reload below still runs.
                all_rb.setText(addressList.get(position));
                all_rb.setTextColor(Color.parseColor("#e84c3d"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Unlike the type menu, this path reloads even when the same area is chosen again.
            startIndex = 0;
            isRefresh = false;
            setAdapters();
            getDatelListRequest(0);
            closeMenu();
        }
    };
    /**
     * Handles the type tab, area tab, price tab, the dimmed mask behind the menus, and the back
     * arrow, dispatching by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lin_type:
                    // Each tab toggles its own menu: it opens when hidden and closes when any menu
                    // is showing.
                    if (typeListView.getVisibility() == View.GONE) {
                        showMenu("type");
                    } else {
                        closeMenu();
                    }
                    break;
                case R.id.lin_all:
                    if (addressListView.getVisibility() == View.GONE) {
                        showMenu("address");
                    } else {
                        closeMenu();
                    }
                    break;
                case R.id.lin_price:
                    // Example of the cycle: from "" a tap gives "low" with highlighted text, the
                    // next gives "high", and the third restores "" with the default text color and
                    // icon.
                    if (TextUtils.isEmpty(sort_price)) {
                        sort_price = "low";
                        price_rb.setTextColor(Color.parseColor("#e84c3d"));
                        price_img.setImageResource(R.drawable.price_2);
                    } else {
                        if (sort_price.equals("low")) {
                            sort_price = "high";
                            price_rb.setTextColor(Color.parseColor("#e84c3d"));
                            price_img.setImageResource(R.drawable.price_3);
                        } else if (sort_price.equals("high")) {
                            price_rb.setTextColor(Color.parseColor("#4f4f4f"));
                            sort_price = "";
                            price_img.setImageResource(R.drawable.price_1);
                        }
                    }
                    // Any price change reloads from offset 0 with the new sort; isRefresh is not
                    // touched here, but with startIndex at 0 the response computes the same offset
                    // either way.
                    startIndex = 0;
                    closeMenu();
                    setAdapters();
                    getDatelListRequest(0);
                    break;
                // Tapping the dimmed background dismisses whichever menu is open.
                case R.id.type_background:
                    closeMenu();
                    break;
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    };
    TextView price_rb, type_rb, all_rb;

    /**
     * Back first closes an open drop-down menu, and only leaves the activity when both menus are
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (typeListView.getVisibility() == View.VISIBLE
                || addressListView.getVisibility() == View.VISIBLE) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Accepts "type" or "address"; any other string changes nothing. Opening one menu hides the
     * other, so at most one of them is visible, and the arrows flip to show which is open.
     */
    private void showMenu(String type) {
        if (type.equals("type")) {
            if (addressListView.getVisibility() == View.VISIBLE) {
                addressListView.setVisibility(View.GONE);
            }
            typeListView.setVisibility(View.VISIBLE);
            typeListView.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_menu_in));
            typeBackground.setVisibility(View.VISIBLE);
            typeBackground.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_mask_in));
            type_img.setImageResource(R.drawable.up);
            all_img.setImageResource(R.drawable.down);
        } else if (type.equals("address")) {
            if (typeListView.getVisibility() == View.VISIBLE) {
                typeListView.setVisibility(View.GONE);
            }
            addressListView.setVisibility(View.VISIBLE);
            addressListView.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_menu_in));
            typeBackground.setVisibility(View.VISIBLE);
            typeBackground.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_mask_in));
            type_img.setImageResource(R.drawable.down);
            all_img.setImageResource(R.drawable.up);
        }
    }

    /**
     * Hides whichever menu is visible with the exit animation, then always hides the mask and
     * resets both arrows to down, so it can be called when nothing is open.
     */
    private void closeMenu() {
        if (typeListView.getVisibility() == View.VISIBLE) {
            typeListView.setVisibility(View.GONE);
            typeListView.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_menu_out));
        }
        if (addressListView.getVisibility() == View.VISIBLE) {
            addressListView.setVisibility(View.GONE);
            addressListView.setAnimation(AnimationUtils.loadAnimation(
                    ProductFiveList.this, R.anim.dd_menu_out));
        }
        typeBackground.setVisibility(View.GONE);
        typeBackground.setAnimation(AnimationUtils.loadAnimation(
                ProductFiveList.this, R.anim.dd_mask_out));
        type_img.setImageResource(R.drawable.down);
        all_img.setImageResource(R.drawable.down);
    }

    //初始化定位
    private void initLocation() {
        // Builds the options first and hands them to mLocationClient only at the end, so the
        // client must be assigned before this runs.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//设置返回的坐标类型
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔时间，0为只定位一次
        option.setIsNeedAddress(false);//返回的定位结果不包含地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//设置是否在stop的时候杀死定位SDK的进程
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取城市列表字符串数据
     */
    private void getArea() {
        // The dialog shown here stays up until a list response or list error dismisses it.
        dialog.show();
        // Called once from onCreate; each successful response appends to addressList, so another
        // call would add the areas a second time.
        voll.loadGetStr("http://api.server.example/help/api/screening/area.php", "area_list_tag",
                new AreaListStrListener());
    }

    /**
     * Top pull restarts the current category from offset 0 with the list cleared; any other
     * direction keeps the list and requests the page starting at startIndex.
     */
    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            startIndex = 0;
            isRefresh = false;
            setAdapters();
            getDatelListRequest(0);
        } else {
            // Setting isRefresh makes the response add the new page size to startIndex instead of
            // replacing it.
            isRefresh = true;
            getDatelListRequest(startIndex);
        }
    }

    /// 酒店
    private List<Hotel> hotelList;
    private ShopsListAdapter<Hotel> hotelAdapter;
    // 电影
    private List<Films> filmList;
    private ShopsListAdapter<Films> filmAdapter;
    // 策划
    private List<Plan> planList;
    private ShopsListAdapter<Plan> planAdapter;
    private List<Car> carList;
    private ShopsListAdapter<Car> carAdapter;

    /**
     * Parses the area response into addressList; it does not dismiss the dialog, so the dialog
     * opened by getArea stays up until the list request finishes.
     */
    private class AreaListStrListener implements com.android.volley.Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            voll.cancalQueue("area_list_tag");
            Gson gson = new Gson();
            try {
                JsonObject json = gson.fromJson(response, JsonObject.class);
                if (json != null) {
                    int status = json.getStatus();
                    // Status 1 shows the server message; status 0 fills the list; other statuses
                    // and a null parse are ignored.
                    if (status == 1) {// 状态码为1 返回错误信息
                        ToastUtil.setToast(ProductFiveList.this, json.getMessage());
                    } else if (status == 0) { //状态码为0 成功
                        ArrayList<Area> areaList = json.getAreas();
                        if (areaList != null) {
                            for (int i = 0; i < areaList.size(); i++) {
                                Area area = areaList.get(i);
                                if (area != null) {
                                    // Null entries in the area array are skipped, so positions in
                                    // addressList follow only the non-null areas.
                                    addressList.add(area.getName());
                                }
                            }
                            // The "all" label is always added last, after the real area names;
                            // addressOnItemClickListener depends on this position to clear the
                            // area filter.
                            addressList.add("全部");
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one page for the current category starting at offset start, with the current
     * location, user id, price sort and area filter in the query.
     */
    private void getDatelListRequest(int start) {
        // The dialog may already be up from getArea, so it is shown only when hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String url = "";
        String tag = "";
        // Each category has its own endpoint, but all of them share one request tag, which is why
        // the response and error paths call cancalQueue with that single tag.
        if (pageType == 1) {
            url = "http://api.server.example/help/api/hotel/hotel.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 2) {
            url = "http://api.server.example/help/api/film/film.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 3) {
            url = "http://api.server.example/help/api/travel/travel.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 4) {
            url = "http://api.server.example/help/api/plan/plan.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 5) {
            url = "http://api.server.example/help/api/car/car.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 6) {
            url = "http://api.server.example/help/api/fashion/fashion.php";
            tag = "get_hotel_list_tag";
        } else if (pageType == 7){
            url = "http://api.server.example/help/api/product/product.php";
            tag = "get_hotel_list_tag";
        }
        // start is the offset and end is always 10; sort_price and sort_area are appended as
        // stored, so an empty value sends an empty parameter.
        voll.loadGetStr(url + "?lng=" + longitude + "&lat=" + latitude + "&start=" + start + "&end=10&user_id=" + Util.getUserID(this) + "&sort_price=" + sort_price + "&sort_area=" + sort_area, tag, new getHotelListStrListener(),
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // On a network failure the spinner and dialog are stopped and the helper's
                        // message is shown as a toast; the list and startIndex keep their previous
                        // values.
                        swipeRefreshLayout.setRefreshing(false);
                        dialog.dismiss();
                        voll.cancalQueue("get_hotel_list_tag");
                        Toast.makeText(ProductFiveList.this,
                                com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper.getMessage(error, ProductFiveList.this),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        // Logs the same query string that was built for the request above.
        Log.i("message", "url----->" + url + "?lng=" + longitude + "&lat=" + latitude + "&start=" + start + "&end=10&user_id=" + Util.getUserID(this) + "&sort_price=" + sort_price + "&sort_area=" + sort_area);
    }

    /**
     * Forwards the raw response body to getRequestMessage, which does all parsing and state
     * updates.
     */
    private class getHotelListStrListener implements com.android.volley.Response
            .Listener<String> {
        @Override
        public void onResponse(String s) {
            getRequestMessage(s);
        }
    }

    /**
     * Handles a list response for the category that is current when it arrives. The dialog is
     * dismissed on every outcome, and only status 0 adds items.
     */
    private void getRequestMessage(String result) {
        Gson gson = new Gson();
        voll.cancalQueue("get_hotel_list_tag");
        // The pull spinner stops before parsing, so it also stops when parsing throws.
        swipeRefreshLayout.setRefreshing(false);
        Log.i("message", "result--->" + result);
        try {
            JsonObject json = gson.fromJson(result, JsonObject.class);
            Log.i("message", "result--->" + result);
            if (json != null) {
                int status = json.getStatus();
                if (status == 1) {// 状态码为1 返回错误信息
                    dialog.dismiss();
                    ToastUtil.setToast(this, json.getMessage());
                } else if (status == 0) { //状态码为0 成功
                    dialog.dismiss();
                    if (json.getBody() != null) {
                        // The branch is chosen by pageType at arrival time, so after a category
                        // switch the response is added to whichever list is current then.
                        if (pageType == 1) {
                            if (json.getBody() != null) {
                                List<Hotel> newHotelList = json.getBody().getHotels();
                                // An empty or missing page leaves the list, the adapter and
                                // startIndex as they were.
                                if (newHotelList != null && newHotelList.size() > 0) {
                                    hotelList.addAll(newHotelList);
                                    setViewInfoAboutHotelList();
                                    // Example: a reset load returning 10 items sets startIndex to
                                    // 10; a bottom pull that then returns 7 makes it 17, and the
                                    // next bottom pull asks for start=17.
                                    if (isRefresh) {
                                        startIndex = newHotelList.size() + startIndex;
                                    } else {
                                        startIndex = newHotelList.size();
                                    }
                                }
                            }
                        } else if (pageType == 2) {
                            if (json.getBody() != null) {
                                List<Films> newFilmList = json.getBody().getFilms();
                                if (newFilmList != null && newFilmList.size() > 0) {
                                    filmList.addAll(newFilmList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newFilmList.size() + startIndex;
                                    } else {
                                        startIndex = newFilmList.size();
                                    }
                                }
                            }
                        } else if (pageType == 3) {
                            if (json.getBody() != null) {
                                List<Travel> newTravelList = json.getBody().getTravels();
                                if (newTravelList != null && newTravelList.size() > 0) {
                                    travelList.addAll(newTravelList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newTravelList.size() + startIndex;
                                    } else {
                                        startIndex = newTravelList.size();
                                    }
                                }
                            }
                        } else if (pageType == 4) {
                            if (json.getBody() != null) {
                                List<Plan> newPlanList = json.getBody().getPlans();
                                if (newPlanList != null && newPlanList.size() > 0) {
                                    planList.addAll(newPlanList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newPlanList.size() + startIndex;
                                    } else {
                                        startIndex = newPlanList.size();
                                    }
                                }
                            }
                        } else if (pageType == 5) {
                            if (json.getBody() != null) {
                                List<Car> newCarList = json.getBody().getCars();
                                if (newCarList != null && newCarList.size() > 0) {
                                    carList.addAll(newCarList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newCarList.size() + startIndex;
                                    } else {
                                        startIndex = newCarList.size();
                                    }
                                }
                            }
                        } else if (pageType == 6) {
                            if (json.getBody() != null) {
                                List<MarrayDressShop> newDressShopList = json.getBody().getFashions();
                                if (newDressShopList != null && newDressShopList.size() > 0) {
                                    dressShopList.addAll(newDressShopList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newDressShopList.size() + startIndex;
                                    } else {
                                        startIndex = newDressShopList.size();
                                    }
                                }
                            }
                        } else if (pageType == 7){
                            if (json.getBody() != null) {
                                List<MarrayDressShop> newGoodsShopList = json.getBody().getMarayproducts();
                                if (newGoodsShopList != null && newGoodsShopList.size() > 0) {
                                    goodsShopList.addAll(newGoodsShopList);
                                    setViewInfoAboutHotelList();
                                    if (isRefresh) {
                                        startIndex = newGoodsShopList.size() + startIndex;
                                    } else {
                                        startIndex = newGoodsShopList.size();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            dialog.dismiss();
            ToastUtil.setToast(this, "网络数据异常");
        }
    }

    /**
     * Despite the name, notifies only the adapter matching the current pageType, which is the one
     * attached by setAdapters.
     */
    public void setViewInfoAboutHotelList() {
        if (pageType == 1) {
            hotelAdapter.notifyDataSetChanged();
        } else if (pageType == 2) {
            filmAdapter.notifyDataSetChanged();
        } else if (pageType == 3) {
            travelAdapter.notifyDataSetChanged();
        } else if (pageType == 4) {
            planAdapter.notifyDataSetChanged();
        } else if (pageType == 5) {
            carAdapter.notifyDataSetChanged();
        } else if (pageType == 6) {
            dressShopShopAdapter.notifyDataSetChanged();
        } else if (pageType == 7) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    public static final int HOTL_CODE = 998;

}
