/*
 * Shows the details of one wedding package, a planning package or, when the intent type is 5, a
 * wedding-car package, and lets the user call the store or start an order. onCreate runs init,
 * which reads the package id, store data and type from the intent and sets up the views;
 * getPlanPackageRequest then fetches the package by id. The reply passes through
 * getPlanPackageRequestMessage into packages, and setViewInfoAboutWedding fills in the header
 * image, price, name, intro fragment and photo list. While the page scrolls, onScrollListener
 * fades the title bar in over the header image, using heights measured in onWindowFocusChanged.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.fragment.DressDetailFragment;
import com.org.dexterlabs.helpmarry.fragment.WeddingCeFragment;
import com.org.dexterlabs.helpmarry.model.FilmPackageItem;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.PlanPackage;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.MyImagesUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.MyScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 婚礼庆典页
 */
public class WeddingCelebrationActivity extends BaseActivity {
    /**
     * Loads the package photos into group. It is created only after data arrives, so onDestroy
     * checks it for null before stopping it.
     */
    MyImagesUtil imgUtil;
    private ApplicationController appli;
    TextView tv_price;
    TextView tv_taocanName;
    ImageView img_title;
    ImageView img_back, img_back_background, img_share, img_share_background;
    FrameLayout mtitleBar;
    LinearLayout group;
    Button bt_order;
    /**
     * Store details from the intent, passed unchanged to OrderInfoActivity; an authentication
     * value other than 0 disables ordering.
     */
    String storeName, storeId, storeUrl, authentication, deposit, deposit_type;
    Intent intent;
    /**
     * Package parsed from the server reply. It stays null until a valid response arrives, and
     * orderTaocan returns early while it is null.
     */
    PlanPackage packages;
    String id, phone;
    LinearLayout ly_fragment;
    DressDetailFragment dressFragment;
    FragmentManager manager;
    RelativeLayout titleBar;
    Drawable bacground;
    MyScrollView scroll;
    ViewGroup.LayoutParams mLayoutParams;
    /**
     * hight is the header image height, and imgHight is that height minus the title bar height,
     * which is the scroll distance over which the bar fades in. Both stay 0 until the window first
     * gains focus.
     */
    int hight, imgHight;
    List<String> imgList;
    ImageLoader load;
    VolleyAccess voll;
    int width;
    /**
     * The value 5 selects the car package endpoint and the carpkg field of the reply body.
     */
    int type;//婚礼类型
    WeddingCeFragment weFragment;
    FragmentTransaction transaction;
    MyScrollView.OnScrollListener onScrollListener = new MyScrollView.OnScrollListener() {

        @Override
        public void onScroll(int scrollY) {
            // Between 100 pixels and imgHight the bar fades in linearly. With imgHight at 600 and
            // scrollY at 300, the bar alpha is 127 of 255 and the circles behind the icons drop to
            // 0.5 opacity. A scrollY of exactly 100 matches no branch and leaves the bar as it
            // was.
            if (imgHight != 0 && scrollY <= imgHight && scrollY > 100) {
                int alpha = (int) (255 * ((scrollY * 1.0) / imgHight));
                float alpha1 = (float) ((scrollY * 1.0) / imgHight);
                setTitleScrollAlpha(alpha, alpha1);
            } else if (scrollY > imgHight) {
                setTitleScrollAlpha(255, 1);
                img_share.setImageResource(R.drawable.red_share);
                img_back.setImageResource(R.drawable.img_back);
            } else if (scrollY < 100) {
                setTitleScrollAlpha(0, 0);
                img_share.setImageResource(R.drawable.white_share);
                img_back.setImageResource(R.drawable.back);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weddingcelebration_details_layout);
        setImmerseLayout();
        init();
        // The package request needs type and id, so it runs after init has read them from the
        // intent.
        getPlanPackageRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by tag so that no reply is delivered after destruction; voll is
        // always set here because init creates it.
        voll.cancalQueue("get_film_package_tag");
        voll.cancalQueue("get_planPackage_tag");
        voll.cancalQueue("marry_car_pkg_tag");
        if (imgUtil != null) {
            imgUtil.stop();
        }
        System.gc();
    }

    /**
     * 数据请求回来以后，为相关控件设置数据
     */
    public void setViewInfoAboutWedding() {
        if (packages != null) {
            // Header image, price, name and intro all come from packages, and the photo list is
            // added last.
            ImageLoader.getInstance().displayImage("http://api.example/help/uploads/" + packages.getUrl(), img_title);

            tv_price.setText("¥ " + packages.getPrice());
            tv_taocanName.setText(packages.getName());
            putFragment(null, packages.getIntro());
            addImageViewIntoGroup();
        }
    }

    public void addImageViewIntoGroup() {
        // Each photo name becomes a full upload URL. A package without photos leaves group empty
        // and imgUtil null.
        List<String> imgs = packages.getPhotos();
        if (imgs != null) {
            int size = imgs.size();
            imgList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                imgList.add("http://api.example/help/uploads/" + imgs.get(i));
            }
            appli = (ApplicationController) getApplication();
            // Passes the screen width read in init to the image helper, along with the URLs.
            imgUtil = new MyImagesUtil(imgList, appli, group, width);
            imgUtil.loadImages();
        }
    }

    /**
     * 变量初始化
     */
    public void init() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; the header image below is sized from it.
        width = wm.getDefaultDisplay().getWidth();
        load = ImageLoader.getInstance();
        scroll = (MyScrollView) findViewById(R.id.scrollView);
        scroll.setOnScrollListener(onScrollListener);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mtitleBar = (FrameLayout) findViewById(R.id.mtitleBar);
        bacground = new ColorDrawable(getResources().getColor(R.color.white));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back_background = (ImageView) findViewById(R.id.back_cercle);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share_background = (ImageView) findViewById(R.id.share_cercle);
        group = (LinearLayout) findViewById(R.id.viewGroup);
        tv_taocanName = (TextView) findViewById(R.id.tv_taocanName);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_title = (ImageView) findViewById(R.id.img);
        mLayoutParams = img_title.getLayoutParams();
        // The header image is 85 percent as tall as the screen is wide, so a width of 1080 pixels
        // gives a height of 918.
        mLayoutParams.height = (int) (width * 0.85);
        mLayoutParams.width = width;
        img_title.setLayoutParams(mLayoutParams);
        ly_fragment = (LinearLayout) findViewById(R.id.fragment);
        bt_order = (Button) findViewById(R.id.bt_order);
        intent = getIntent();
        // Without a type extra, type is 0 and the planning package endpoint is used.
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        phone = intent.getStringExtra("phone");
        storeName = intent.getStringExtra("storeName");
        storeId = intent.getStringExtra("storeId");
        storeUrl = intent.getStringExtra("storeUrl");
        authentication = intent.getStringExtra("authentication");
        deposit = intent.getStringExtra("deposit");
        deposit_type = intent.getStringExtra("deposit_type");
        // A missing authentication extra or the value 0 leaves ordering enabled; any other value
        // greys out the order button and makes it unclickable.
        if (authentication != null && !authentication.equals("0")) {
            bt_order.setBackgroundResource(R.drawable.bt_cannottouch);
            bt_order.setFocusable(false);
            bt_order.setClickable(false);
        }
        voll = new VolleyAccess(this, (getApplication()));
        // Starts with a transparent bar, matching a page scrolled to the top.
        setTitleScrollAlpha(0, 0);
        setTextType();
    }

    /**
     * 设置字体类型
     */
    public void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_price);
        util.setTypeFace(tv_taocanName);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        util.setTypeFace(tv1);
        Button contact = (Button) findViewById(R.id.contact);
        util.setTypeFace(contact);
        util.setTypeFace(bt_order);
    }

    /**
     * 当标题栏在拉伸页面进行变化的时候，需要重新设置大小
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // View sizes are known only after layout, so the fade range is measured here rather than
        // in init. With a 918-pixel image and a 150-pixel bar, the fade runs over 768 pixels of
        // scroll.
        if (hasFocus) {
            hight = img_title.getHeight();
            imgHight = hight - titleBar.getHeight();
        }
    }


    /**
     * 设置滑动时标题栏，控件的透明度
     *
     * @param alpha1
     * @param alpha2
     */
    private void setTitleScrollAlpha(int alpha1, float alpha2) {
        // alpha1 is the bar opacity from 0 to 255, and alpha2 is the same opacity from 0 to 1. The
        // icon circles get the inverse, so they vanish as the bar becomes opaque, and the same
        // drawable is set as the bar background again each time.
        bacground.setAlpha(alpha1);
        img_back_background.setAlpha(1 - alpha2);
        img_share_background.setAlpha(1 - alpha2);
        titleBar.setBackground(bacground);
    }

    /**
     * @param v 事件监听
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.contact:
                // 打电话
                if (phone != null && !phone.equals("")) {
                    CallPhone.call(this, phone);
                }
                break;
            case R.id.back_layout:
                WeddingCelebrationActivity.this.finish();
                break;
            case R.id.bt_order:
                // orderTaocan runs only when prompByManpage returns true.
                if (LoginPrompt.prompByManpage(this, getApplication())) {
                    orderTaocan();
                }
                break;
        }
    }

    /**
     * 携带相关信息去订购套餐
     */
    public void orderTaocan() {
        // 套餐数据尚未加载
        if (packages == null) {
            return;
        }
        // Reassigns the shared intent field; init has already read the launch extras from it.
        intent = new Intent(this, OrderInfoActivity.class);
        double price = 0;
        try {
            // A price string that is not a number is sent as 0.
            price = Double.parseDouble(packages.getPrice());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("storeName", storeName);
        intent.putExtra("taocanName", packages.getName());
        intent.putExtra("taocanPrice", price);
        // An order always starts with a quantity of one package.
        intent.putExtra("taocanNum", 1);
        intent.putExtra("taocanId", packages.getId());
        intent.putExtra("storeUrl", storeUrl);
        intent.putExtra("storeId", storeId);
        intent.putExtra("pageType", type);
        intent.putExtra("deposit", deposit);
        intent.putExtra("deposit_type", deposit_type);
        startActivity(intent);
    }

    /**
     * 设置套餐的简介
     */
    public void putFragment(FilmPackageItem item, String info) {
        // Replaces whatever is in ly_fragment with a WeddingCeFragment built from the intro text.
        weFragment = WeddingCeFragment.newInstance(info, "", "", "");
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.replace(ly_fragment.getId(), weFragment);
        // commitAllowingStateLoss lets the transaction go through even when the reply arrives
        // after the activity has saved its state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取套餐详细信息
     */
    private void getPlanPackageRequest() {
        String url;
        String tag;
        // 5 为婚车套餐
        if (type == 5) {
            // The package id is appended to the query string, and the tag lets onDestroy cancel
            // whichever request was sent.
            url = "http://api.example/help/api/car/package.php?id=";
            tag = "marry_car_pkg_tag";
        } else {
            url = "http://api.example/help/api/plan/package.php?id=";
            tag = "get_planPackage_tag";
        }
        voll.loadGetStr(url + id, tag, new getPlanPackageListStrListener());
    }

    /**
     * 获取任务套餐的数据回调
     */
    private class getPlanPackageListStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            // Both tags are cancelled because only one of them was used, depending on type.
            voll.cancalQueue("get_planPackage_tag");
            voll.cancalQueue("marry_car_pkg_tag");
            getPlanPackageRequestMessage(result);
        }

    }

    /**
     * 获取套餐信息数据后，对返回数据的处理
     *
     * @param result 结果数据
     */
    private void getPlanPackageRequestMessage(String result) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(result, JsonObject.class);
        if (json != null) {
            // Status 1 shows the server message; status 0 with a body stores the package that
            // matches type.
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                if (json.getBody() != null) {
                    // If only the other kind of package is present, packages becomes null and
                    // setViewInfoAboutWedding leaves the views unchanged.
                    if (json.getBody().getPlanpkg() != null || json.getBody().getCarpkg() != null) {
                        if (type == 5) {
                            packages = json.getBody().getCarpkg();
                        } else {
                            packages = json.getBody().getPlanpkg();
                        }
                        setViewInfoAboutWedding();
                    }
                }
            }
        }
    }

}
