/*
 * Builds the "help her" home page: inflating the view wires up every widget, then four GET
 * requests through VolleyAccess fetch the server time with couple counts, the banners, the
 * discount packages and the recommendations. Each response is parsed with Gson into JsonObject and
 * fills the banner carousel, the horizontal package grid, the recommendation list or the digit
 * counters. The server time and start time drive a countdown; when it fires and the host's bridal
 * fragment is not showing, the red-packet screen opens with the seconds that remain.
 * Pull-to-refresh from the top re-requests only the time and counts, and onDestroy stops the
 * countdown and cancels all four request tags.
 */
package com.org.dexterlabs.helpmarry.fragment.myhelp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ActivityDetilActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.SystemRedpacketActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PackagesDetail;
import com.org.dexterlabs.helpmarry.activity.product.ProductFiveList;
import com.org.dexterlabs.helpmarry.adapter.myhelp.HelpPackageAdapter;
import com.org.dexterlabs.helpmarry.adapter.myhelp.HelpRecommendAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Banner;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.HelpRecommend;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.CountDownTimeUtil;
import com.org.dexterlabs.helpmarry.tools.NetworkImageHolderView;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.ToastUtil;
import com.org.dexterlabs.helpmarry.tools.ViewPagerUtil;
import com.org.dexterlabs.helpmarry.tools.helper.GuideHelper;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.CuntDownListenner;
import com.org.dexterlabs.helpmarry.widget.CustomListView;
import com.org.dexterlabs.helpmarry.widget.MyObservableScrollView;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帮她页面
 */
public class HelpFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    MyObservableScrollView scrollView;
    ConvenientBanner viewPager;
    RadioButton rb_hotel;
    RadioButton rb_film;
    RadioButton rb_travel;
    RadioButton rb_marry_company;
    RadioButton rb_marry_car;
    RadioButton rb_wedding_dress;
    RadioButton rb_marry_goods;
    RadioButton rb_marry_housekeeper;
    GridView grid_package;
    CustomListView listView;
    ViewGroup topGroup;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initView, so every request method depends on initView having run first.
     */
    VolleyAccess voll;
    /**
     * Banner height in pixels, derived from the screen width in initView.
     */
    int viewPagerHeight;
    ViewPagerUtil pagerUtil;
    ArrayList<HelpRecommend> helpRecommendList;
    HelpRecommendAdapter helpRecommendAdapter;
    ArrayList<com.org.dexterlabs.helpmarry.model.Package> packageList;
    HelpPackageAdapter packageAdapter;
    /**
     * Milliseconds from the server's current time to the start time. It is negative once the start
     * has passed, and the countdown listener reads it to work out the remaining red-packet
     * seconds.
     */
    long howLong;
    CountDownTimeUtil countDownUtil;// 红包雨倒计时，刷新时重新开始同一个
    LinearLayout lin_new;
    LinearLayout lin_num;
    TextView tv_hour;
    TextView tv_minute;
    TextView tv_second;
    TextView tv_reName;
    ImageView img_ticket;
    DBOperator hotelOperator;
    DBOperator bannerOperator;
    List<Banner> bannerList;
    /**
     * Holds the stored is_show_helper flag. When true, the guide overlay has already been shown
     * once.
     */
    boolean isNoShowHelper;
    LinearLayout lin_sys_red_background;
    LinearLayout lin_radio_but_list;

    /**
     * Opens the detail screen for a tapped recommendation, passing its id and mapping the text
     * type to the numeric type the detail screen reads: plan 1, hotel 2, film 3, travel 4, car 5,
     * fashion 6, product 7.
     */
    AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long l) {
            if (helpRecommendList != null) {
                HelpRecommend helpRecommend = helpRecommendList.get(position);
                if (helpRecommend != null) {
                    String type = helpRecommend.getType();
                    String shopId = helpRecommend.getId();
                    Intent intent = new Intent(getActivity(),
                            HotelDetailActivity.class);
                    intent.putExtra("id", shopId);
                    // An empty type starts nothing. A non-empty type that matches none of the
                    // branches still starts the detail screen, but without a type extra.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("hotel")) {
                            intent.putExtra("type", 2);
                        } else if (type.equals("plan")) {
                            intent.putExtra("type", 1);
                        } else if (type.equals("film")) {
                            intent.putExtra("type", 3);
                        } else if (type.equals("travel")) {
                            intent.putExtra("type", 4);
                        } else if (type.equals("car")) {
                            intent.putExtra("type", 5);
                        } else if (type.equals("fashion")) {
                            intent.putExtra("type", 6);
                        } else if (type.equals("product")) {
                            intent.putExtra("type", 7);
                        }

                        startActivity(intent);
                    }
                }
            }
        }
    };
    // 优惠套餐
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long l) {
            Intent intent = new Intent(getActivity(), PackagesDetail.class);
            // The position indexes packageList directly, so it lines up with the grid only because
            // setPackage builds the adapter from that same list.
            intent.putExtra("pack", packageList.get(position));
            getActivity().startActivity(intent);
        }
    };
    /**
     * Each category button opens the shared product list screen with its own pageType. The car
     * button sends 5, wedding dress sends 6 and goods sends 7. The housekeeper button only shows a
     * toast and does not navigate.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rb_hotel:
                Intent intent = new Intent(getActivity(),
                        ProductFiveList.class);
                intent.putExtra("pageType", 1);
                startActivity(intent);
                break;

            case R.id.rb_film:
                Intent intent2 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent2.putExtra("pageType", 2);
                startActivity(intent2);
                break;

            case R.id.rb_travel:
                Intent intent3 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent3.putExtra("pageType", 3);
                startActivity(intent3);
                break;

            case R.id.rb_marry_company:
                Intent intent4 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent4.putExtra("pageType", 4);
                startActivity(intent4);
                break;

            case R.id.rb_wedding_dress:
                Intent intent5 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent5.putExtra("pageType", 6);
                startActivity(intent5);
                break;

            case R.id.rb_marry_goods:
                Intent intent6 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent6.putExtra("pageType", 7);
                startActivity(intent6);
                break;

            case R.id.rb_marry_car:
                Intent intent7 = new Intent(getActivity(),
                        ProductFiveList.class);
                intent7.putExtra("pageType", 5);
                startActivity(intent7);
                break;

            case R.id.rb_marry_housekeeper:
                Toast.makeText(getActivity(),
                        "亲，功能正在开发哦",
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
    /**
     * Runs when the countdown ends. It opens the red-packet screen only while the fragment is
     * attached and the host activity reports its bridal fragment hidden.
     */
    CuntDownListenner cuntDownListenner = new CuntDownListenner() {
        @Override
        public void onCuntDownListenner() {
            if (getActivity() != null) {
                boolean isShow = ((MainPageActivity) getActivity())
                        .bridalFragmentIsShowing();
                if (!isShow) {
                    Intent intent = new Intent(getActivity(),
                            SystemRedpacketActivity.class);
                    Log.i("message", "int howLong--->"
                            + (int) (howLong / 100));
                    // A start time that is still ahead, or exactly now, gives the full 230
                    // seconds. A start already passed subtracts the elapsed seconds, so howLong =
                    // -30000 gives -30 and sends 200. Once more than 230 seconds have passed,
                    // neither branch runs and nothing opens.
                    if ((int) (howLong / 1000) >= 0) {
                        intent.putExtra("sumSecond", 230);
                        startActivity(intent);
                    } else if ((int) (howLong / 1000) <= 0
                            && (int) (howLong / 1000) >= -230) {
                        intent.putExtra("sumSecond",
                                230 + (int) (howLong / 1000));
                        startActivity(intent);
                    }
                }

            }

        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_main_page_new_layout,
                container, false);
        // initView must come before the requests, because it creates voll and binds the views
        // their responses write into.
        initView(view);
        getServiceTimeAndNewWifeInfo();
        getBannerList();
        getPackage();
        getHotelListRequest();
        return view;
    }

    private void initView(View view) {
        scrollView = (MyObservableScrollView) view
                .findViewById(R.id.scroll_view);
        // The scroll listener is what shows the one-time guide, once the page is scrolled back to
        // the top.
        scrollView.setScrollViewListener(new ScrollListener());

        voll = new VolleyAccess(getActivity(), getActivity()
                .getApplication());

        viewPager = (ConvenientBanner) view
                .findViewById(R.id.viewPager);
        // Banner taps come back to this fragment's onItemClick(int).
        viewPager.setOnItemClickListener(this);
        rb_hotel = (RadioButton) view.findViewById(R.id.rb_hotel);

        rb_film = (RadioButton) view.findViewById(R.id.rb_film);

        rb_travel = (RadioButton) view.findViewById(R.id.rb_travel);

        rb_marry_company = (RadioButton) view
                .findViewById(R.id.rb_marry_company);

        rb_marry_car = (RadioButton) view.findViewById(R.id.rb_marry_car);

        rb_wedding_dress = (RadioButton) view
                .findViewById(R.id.rb_wedding_dress);

        rb_marry_goods = (RadioButton) view.findViewById(R.id.rb_marry_goods);

        rb_marry_housekeeper = (RadioButton) view
                .findViewById(R.id.rb_marry_housekeeper);

        grid_package = (GridView) view.findViewById(R.id.grid_package);

        listView = (CustomListView) view
                .findViewById(R.id.lv_help_recommend);
        listView.setOnItemClickListener(listViewItemClickListener);

        topGroup = (ViewGroup) view.findViewById(R.id.viewGroup);

        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayou);
        // Only pulls from the top are enabled, which matches the direction check in onRefresh.
        swipeRefreshLayout
                .setDirection(SwipeRefreshLayoutDirection.TOP);
        swipeRefreshLayout.setOnRefreshListener(this);

        rb_hotel.setOnClickListener(onClickListener);
        rb_film.setOnClickListener(onClickListener);
        rb_travel.setOnClickListener(onClickListener);
        rb_marry_company.setOnClickListener(onClickListener);
        rb_marry_car.setOnClickListener(onClickListener);
        rb_wedding_dress.setOnClickListener(onClickListener);
        rb_marry_goods.setOnClickListener(onClickListener);
        rb_marry_housekeeper.setOnClickListener(onClickListener);

        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(
                Context.WINDOW_SERVICE);
        // The banner's size follows the screen width. For example, width 1080 gives a height of
        // 1080 / 1.6071429 ≈ 672. The initial column width uses integer steps: 1080 / 9 = 120,
        // then 120 * 4 = 480.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams mLayoutParams = viewPager.getLayoutParams();
        mLayoutParams.width = width;
        viewPagerHeight = (int) (width / 1.6071429);
        mLayoutParams.height = viewPagerHeight;
        viewPager.setLayoutParams(mLayoutParams);
        grid_package.setColumnWidth(width / 9 * 4);

        grid_package.setOnItemClickListener(itemClickListener);

        lin_new = (LinearLayout) view.findViewById(R.id.lin_new);
        lin_num = (LinearLayout) view.findViewById(R.id.lin_num);

        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        tv_reName = (TextView) view.findViewById(R.id.tv_reName);
        tv_second = (TextView) view.findViewById(R.id.tv_second);

        img_ticket = (ImageView) view.findViewById(R.id.img_ticket);
        img_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ActivityDetilActivity.class);
                startActivity(intent);
            }
        });
        // Both operators are built here with a table name, the SD-card save option and an empty
        // final argument.
        hotelOperator = new DBOperator(getActivity(), "hotelcrashinfo", DBConfig.SAVE_SDCARD, "");
        bannerOperator = new DBOperator(getActivity(), "bannerinfo", DBConfig.SAVE_SDCARD, "");
        // setTextType looks up the radio buttons and text views, so it has to run after they are
        // bound above.
        setTextType(view);
        lin_sys_red_background = (LinearLayout) view
                .findViewById(R.id.lin_sys_red_background);
        lin_radio_but_list = (LinearLayout) view.findViewById(
                R.id.lin_radio_but_list);
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection swipeRefreshLayoutDirection) {
        // Refresh reloads only the server time and couple counts. Its response listener is what
        // ends the spinner. Banners, packages and recommendations stay as first loaded.
        if (swipeRefreshLayoutDirection == SwipeRefreshLayoutDirection.TOP) {
            getServiceTimeAndNewWifeInfo();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the current banner list are ignored. Only plan, hotel, travel and film
        // banners that have a merchant id open the detail screen, using the same numeric types as
        // the recommendation list.
        if (bannerList != null) {
            int size = bannerList.size();
            if (!(position >= 0 && position < size)) {
                return;
            }
            Banner banner = bannerList.get(position);
            String type = banner.getType();
            if (banner == null || TextUtils.isEmpty(type)
                    || TextUtils.isEmpty(banner.getMerchant_id())) {
                return;
            }
            Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
            if (type.equals("plan")) {
                intent.putExtra("id", banner.getMerchant_id());
                intent.putExtra("type", 1);
                this.startActivity(intent);
            } else if (type.equals("hotel")) {
                intent.putExtra("id", banner.getMerchant_id());
                intent.putExtra("type", 2);
                this.startActivity(intent);
            } else if (type.equals("travel")) {
                intent.putExtra("id", banner.getMerchant_id());
                intent.putExtra("type", 4);
                this.startActivity(intent);
            } else if (type.equals("film")) {
                intent.putExtra("id", banner.getMerchant_id());
                intent.putExtra("type", 3);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showHelper() {
        // The preference defaults to false, so the guide shows on first use. After it shows, the
        // flag is written as true and the guide is skipped from then on.
        isNoShowHelper = getActivity().getSharedPreferences(
                "show_main_page",
                Context.MODE_PRIVATE).getBoolean("is_show_helper",
                false);
        if (!isNoShowHelper) {
            GuideHelper helper = new GuideHelper(getActivity());
            GuideHelper.TipData tipData1 = new GuideHelper.TipData(
                    R.drawable.helper1, Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                    new View[] { lin_sys_red_background });
            GuideHelper.TipData tipData2 = new GuideHelper.TipData(
                    R.drawable.helper2, Gravity.CENTER_HORIZONTAL
                            | Gravity.BOTTOM, new View[] { lin_radio_but_list });
            // The radio-button tip page is added before the red-packet tip page, so that is the
            // order the pages appear in.
            helper.addPage(new GuideHelper.TipData[] { tipData2, tipData1 });
            helper.show(false);
            SharedPreferences settings = getActivity()
                    .getSharedPreferences(
                    "show_main_page", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("is_show_helper", true);
            // commit writes synchronously, so the flag is stored before the next scroll event can
            // read it.
            editor.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        viewPager.startTurning(5000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();

        // 停止翻页
        viewPager.stopTurning();
    }

    class ScrollListener implements MyObservableScrollView.ScrollViewListener {

        @Override
        public void onScrollChanged(MyObservableScrollView scrollView, int x, int y,
                int oldx, int oldy) {
            // Only an exact scroll offset of 0 triggers the guide check, which happens again on
            // every return to the top.
            if (y == 0) {
                showHelper();
            }
        }
    }

    private void setBannerInfo() {
        // Each banner's relative url is appended to a fixed base path. A null bannerList leaves
        // the list empty, which still resets the carousel pages.
        List<String> url = new ArrayList<String>();
        if (bannerList != null) {
            int size = bannerList.size();
            for (int i = 0; i < size; i++) {
                url.add("http://api.weddingapp.example/help/banner/"
                            + bannerList.get(i).getUrl());
            }
        }

        viewPager.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, url).setPageIndicator(
                        new int[] { R.drawable.tip1, R.drawable.tip2 }).getViewPager().setPageTransformer(true, new FlipHorizontalTransformer());
        // Page changes animate over 1200 ms.
        viewPager.setScrollDuration(1200);
    }


    private void setTextType(View view) {
        TextTypeFaceUtil util = TextTypeFaceUtil
                .getTextTypeFaceUtil(getActivity().getApplication());
        util.setTypeFace(rb_film);
        util.setTypeFace(rb_hotel);
        util.setTypeFace(rb_marry_car);
        util.setTypeFace(rb_marry_company);
        util.setTypeFace(rb_marry_goods);
        util.setTypeFace(rb_marry_housekeeper);
        util.setTypeFace(rb_travel);
        util.setTypeFace(rb_wedding_dress);
        TextView tv_new = (TextView) view.findViewById(R.id.tv_new);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        util.setTypeFace(tv2);
        util.setTypeFace(tv_num);
        util.setTypeFace(tv1);
        util.setTypeFace(tv_new);
        // tv_reName gets the HY typeface first and then the common typeface.
        util.setTypeFaceAboutHY(tv_reName);
        util.setTypeFace(tv_hour);
        util.setTypeFace(tv_minute);
        util.setTypeFace(tv_reName);
        util.setTypeFace(tv_second);
        TextView tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
        util.setTypeFace(tv_count_down);
    }



    /**
     * 获得系统时间和新婚夫妇信息
     */
    private void getServiceTimeAndNewWifeInfo() {
        // The response goes to GetServiceTimeAndNewWifeInfoStrListener, which also ends any
        // pull-to-refresh spinner.
        voll.loadGetStr(
                "http://api.weddingapp.example/Hongbao/systeminfo.php",
                "get_service_now_time_tag",
                new GetServiceTimeAndNewWifeInfoStrListener());
    }

    /***
     * 获得优惠套餐
     */
    private void getPackage() {
        voll.loadGetStr(
                "http://api.weddingapp.example/help/api/package/package.php?start=0&end=100",
                "package_list_tag", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each listener cancels its own tag before parsing. onDestroy cancels the
                        // same tags.
                        voll.cancalQueue("package_list_tag");
                        getPackageMessage(response);
                    }
                });
    }

    private void getPackageMessage(String result) {
        Gson gs = new Gson();
        JsonObject json;
        try {
            // Only status 0 fills the grid. Any exception, whether a parse error or a null body,
            // is caught and only printed.
            json = gs.fromJson(result, JsonObject.class);
            Body body = json.getBody();
            int status = json.getStatus();
            if (status == 0) {
                packageList = body.getPackageList();
                Log.i("message",
                        "-----package---->" + (packageList == null));
                if (packageList != null) {
                    setPackage();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得banner图片
     */
    private void getBannerList() {
        voll.loadGetStr(
                "http://api.weddingapp.example/help/api/banner/list.php?start=0&end=10",
                "banner_tag", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        voll.cancalQueue("banner_tag");
                        getBannerRequestMessage(response);
                    }
                });
    }

    private void getBannerRequestMessage(String result) {
        Gson gson = new Gson();
        JsonObject json;
        try {
            json = gson.fromJson(result, JsonObject.class);
            if (json != null) {
                // Status 1 shows the server's message as a toast. Status 0 with a body replaces
                // bannerList and rebuilds the carousel, which keeps onItemClick's positions in
                // step with the pages. Any exception shows a network-data error toast.
                if (json.getStatus() == 1) {
                    ToastUtil.setToast(getActivity(), json.getMessage());
                } else if (json.getStatus() == 0) {
                    if (json.getBody() != null) {
                        bannerList = null;
                        bannerList = json.getBody().getBanner();
                        setBannerInfo();
                    }
                }
            }

        } catch (Exception e) {
            ToastUtil.setToast(getActivity(), "网络数据异常");
        }

    }

    /**
     * 设置个位数数字
     *
     * @param str
     * @param lin
     */
    private void setNumber(String str, LinearLayout lin) {
        // Shows a number as separate boxed digits. For example, "2048" from subString becomes four
        // white-on-red TextViews "2", "0", "4", "8", each 10 px from the one before. Old digits
        // are removed first, so a refresh replaces them. A null str leaves the layout untouched.
        if (str != null) {
            List<String> arr = subString(str);
            int length = arr.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            params.leftMargin = 10;
            lin.removeAllViews();
            for (int i = 0; i < length; i++) {
                TextView tv = new TextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(5, 0, 5, 0);
                tv.setText(arr.get(i));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.color.redback);
                lin.addView(tv, params);
            }
        }
    }

    /**
     * Splits a string into one-character strings, for example "305" into ["3", "0", "5"]. It
     * returns null for null input and an empty list for an empty string.
     */
    private List<String> subString(String str) {
        List<String> list;
        if (str != null) {
            list = new ArrayList<String>();
        } else {
            return null;
        }
        for (int index = 0; index < str.length(); index++) {
            list.add(str.substring(index, index + 1));
        }
        return list;
    }

    public void getServiceTime(String nowTime,
            String startTime) {
        // Both times must use the "yyyy-MM-dd HH:mm:ss" pattern. If either fails to parse, the
        // exception is only printed, howLong keeps its old value and no countdown starts.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nowData = sdf.parse(nowTime);
            Date startDate = sdf.parse(startTime);
            howLong = startDate.getTime() - nowData.getTime();
            Log.i("message", "---howLong--->" + howLong);
            // The timer is created once and then restarted on every refresh, so one countdown
            // keeps driving the three time views.
            if (countDownUtil == null) {
                countDownUtil = new CountDownTimeUtil();
            }
            // The countdown receives whole seconds, which may be negative once the start time has
            // passed.
            countDownUtil.cuntDownCounterStart(
                    (int) (howLong / 1000),
                    tv_hour, tv_minute, tv_second, cuntDownListenner);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo(int newUser, int totalwife) {
        // The counts are turned into strings so each digit gets its own box in setNumber.
        setNumber(newUser + "", lin_new);
        setNumber(totalwife + "", lin_num);
    }

    private void setPackage() {
        // The adapter is created the first time packages arrive for this grid. Later calls reuse
        // that same adapter.
        if (packageAdapter == null || grid_package.getAdapter() != packageAdapter) {
            packageAdapter = new HelpPackageAdapter(getActivity(), packageList);
        }
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Fits the card width to the screen using integer steps. Width 1080 gives (1080 - 40) / 9
        // = 115, then 115 * 4 = 460.
        int itemWidth = (width - 10 * 4) / 9 * 4;
        // The grid is as wide as all its cards plus 10 px spacing each, with one column per
        // package, so it lays out as a single row. For example, 3 packages at 460 give (460 + 10)
        // * 3 = 1410 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (itemWidth + 10) * packageList.size(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        grid_package.setLayoutParams(params);
        grid_package.setColumnWidth(itemWidth);
        grid_package.setHorizontalSpacing(10);
        grid_package.setStretchMode(GridView.NO_STRETCH);
        grid_package.setNumColumns(packageList.size());
        grid_package.setAdapter(packageAdapter);
    }

    /**
     * 获得帮她推荐列表
     */
    private void getHotelListRequest() {
        voll.loadGetStr(
                "http://api.weddingapp.example/help/api/recommend/list.php?start=0&end=100",
                "help_recommend_list_tag",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        voll.cancalQueue("help_recommend_list_tag");
                        getRequestMessage(response);
                    }
                });
    }

    /**
     * Status 1 toasts the server message. Status 0 with a non-null recommendation list builds a
     * new adapter and scrolls the page back to the top. Only JsonSyntaxException is caught here.
     */
    private void getRequestMessage(String result) {
        Log.i("message", "推荐--->" + result);
        Gson gson = new Gson();
        JsonObject json;
        try {
            json = gson.fromJson(result, JsonObject.class);
            if (json != null) {
                if (json.getStatus() == 1) {
                    ToastUtil.setToast(getActivity(), json.getMessage());
                } else if (json.getStatus() == 0) {
                    if (json.getBody() != null && json.getBody().getRecommends() != null) {
                        helpRecommendList = json.getBody().getRecommends();
                        helpRecommendAdapter = new HelpRecommendAdapter(
                                getActivity().getApplication(), getActivity(),
                                helpRecommendList);
                        listView.setAdapter(helpRecommendAdapter);
                        scrollView.smoothScrollTo(0, 0);
                    }

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /****
     * 取消网络请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listener does not fire after the fragment is gone, then
        // cancels all four request tags.
        if (countDownUtil != null) {
            countDownUtil.cuntDownCounterStop();
        }
        if (voll != null) {
            voll.cancalQueue("help_recommend_list_tag");
            voll.cancalQueue("get_service_now_time_tag");
            voll.cancalQueue("package_list_tag");
            voll.cancalQueue("banner_tag");
        }
    }

    private class GetServiceTimeAndNewWifeInfoStrListener implements
            Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            Log.i("message", "----getServiceTimeAndNewWifeInfo-----" + result);
            // The spinner stops before parsing, so a failed response still ends the refresh.
            swipeRefreshLayout.setRefreshing(false);
            Gson gs = new Gson();
            voll.cancalQueue("get_service_now_time_tag");
            try {
                // Sends the server's current time and the start time to the countdown, and the
                // new-wife and total-wife counts to the digit rows.
                JsonObject js = gs.fromJson(result, JsonObject.class);
                getServiceTime(
                        js.getTime(),
                        js.getStarttime());
                getUserInfo(js.getNewwife(), js.getTotalwife());
            } catch (Exception e) {
                // Any failure while parsing or applying the response shows zero for both counters.
                getUserInfo(0, 0);
            }
        }
    }
}
