/*
 * Shows one wedding package passed in the intent extra "pack": its name, price and remaining
 * count, four side-scrolling galleries for the hotel, film, travel and planning parts, and a
 * looping square banner of ad images. initView reads the views and the package, and only then does
 * setInfo fill them, so the two calls in onCreate must stay in that order. Banner images are
 * downloaded on the application's pool, passed to the main thread through postBitmap and the
 * handler, and wrapped in ImageViews. Once the last one arrives, the banner adapter, page listener
 * and dots are set up. Scrolling the page fades the title bar in from transparent to white.
 * bitmapList and the destroyed flag are shared between the loader and onDestroy, so no bitmap
 * outlives the screen.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.TravelTaocanActivity;
import com.org.dexterlabs.helpmarry.activity.WeddingCelebrationActivity;
import com.org.dexterlabs.helpmarry.adapter.ImgAdapter2;
import com.org.dexterlabs.helpmarry.adapter.myhelp.PackageDetailGalleryPagerAdapter;
import com.org.dexterlabs.helpmarry.model.Banner;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.widget.MyScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情界面
 */
public class PackagesDetail extends FragmentActivity {
    /**
     * The first four pagers are the per-category galleries, all built by setViewPager(ViewPager,
     * LinearLayout, int); bannerViewpager is the looping ad banner.
     */
    ViewPager hotel_viewPager, film_viewPager, travel_viewPager, marry_company_viewPager, bannerViewpager;
    RadioButton rb_hotel, rb_call;
    CheckBox rb_collect;
    Button but_buy;
    RelativeLayout titleBar;
    LinearLayout lin_hotel, lin_film, lin_travel, lin_marry_canpay;
    FrameLayout back_layout, share_layout;
    MyScrollView myscrollview;
    ImageView back_cercle, share_cercle, img_back, img_share;
    /**
     * A single white drawable serves as the title bar background; only its alpha changes as the
     * page scrolls.
     */
    Drawable bacground;
    TextView tv_package_name, tv_now_price, tv_count;
    /**
     * Screen width in pixels. It is the banner's side length and also the scroll distance at which
     * the title bar becomes fully opaque.
     */
    int width;
    List<ImageView> tips;
    ViewGroup viewGroup;
    /**
     * Read from the intent extra "pack" at the end of initView; when it is null, setInfo fills
     * nothing.
     */
    com.org.dexterlabs.helpmarry.model.Package aPackage;
    private ApplicationController appli;


    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // share_layout and rb_collect use this listener too, but only the three ids below act.
            switch (v.getId()) {
                case R.id.rb_call_shop: // 点击电话
                    CallPhone.call(PackagesDetail.this, aPackage.getMerchant_tel());
                    break;
                case R.id.but_go_to_buy: // 点击前往购买
                    Intent intent = new Intent(PackagesDetail.this, BuyPackages.class);
                    startActivity(intent);
                    break;
                case R.id.back_layout: // 点击返回键
                    finish();
                    break;
            }
        }
    };

    /**
     * 监听myscrollview
     */
    MyScrollView.OnScrollListener onScrollListener = new MyScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            // Between 100 and width the title fades in proportionally. With width 1080 and scrollY
            // 540, the background alpha is 0xFF*0.5 = 127 and both circles drop to 0.5. The icons
            // change only in the two outer branches, so here they keep whichever set was applied
            // last.
            if (width != 0 && scrollY <= width && scrollY > 100) {
                setTitleScrollAlpha((int) (0XFF * (scrollY * 1.0) / width),
                        (float) (scrollY * 1.0) / width);
            } else if (scrollY > width) {
                setTitleScrollAlpha(0XFF, 1.0f);
                img_share.setImageResource(R.drawable.red_share);
                img_back.setImageResource(R.drawable.img_back);
            } else if (scrollY < 100) {
                setTitleScrollAlpha(0X00, 0.0f);
                img_share.setImageResource(R.drawable.white_share);
                img_back.setImageResource(R.drawable.back);
            }
        }
    };

    // 已加载的广告图片
    List<Bitmap> bitmapList = new ArrayList<>();
    // Set in onDestroy while holding bitmapList.
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_detail);
        // initView must run first, because setInfo depends on aPackage and on the views it looks
        // up.
        initView();
        setInfo();
    }

    /**
     * 填充套餐信息
     */
    private void setInfo() {
        // Without a package the screen keeps its layout defaults, and the galleries and banner are
        // never built.
        if (aPackage != null) {
            tv_package_name.setText(aPackage.getName());
            tv_now_price.setText(aPackage.getNow_price());
            tv_count.setText("仅剩" + aPackage.getCount() + "套");
            setViewPager();
            setBannerViewpager();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化view
     */
    private void initView() {
        appli = (ApplicationController)getApplication();
        myscrollview = (MyScrollView) findViewById(R.id.myscrollview);
        myscrollview.setOnScrollListener(onScrollListener);
        lin_hotel = (LinearLayout) findViewById(R.id.lin_hotel);
        lin_film = (LinearLayout) findViewById(R.id.lin_film);
        lin_travel = (LinearLayout) findViewById(R.id.lin_travel);
        lin_marry_canpay = (LinearLayout) findViewById(R.id.lin_marry_canpay);
        hotel_viewPager = (ViewPager) findViewById(R.id.viewPager_hotel);
        film_viewPager = (ViewPager) findViewById(R.id.viewPager_film);
        travel_viewPager = (ViewPager) findViewById(R.id.viewPager_travel);
        marry_company_viewPager = (ViewPager) findViewById(R.id.viewPager_marry_company);
        rb_hotel = (RadioButton) findViewById(R.id.rb_hotel);
        bannerViewpager = (ViewPager) findViewById(R.id.viewPager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);

        back_cercle = (ImageView) findViewById(R.id.back_cercle);
        share_cercle = (ImageView) findViewById(R.id.share_cercle);
        back_layout = (FrameLayout) findViewById(R.id.back_layout);
        share_layout = (FrameLayout) findViewById(R.id.share_layout);
        // Starts at alpha 0, so before any scroll the title bar is transparent over the banner.
        bacground = new ColorDrawable(getResources().getColor(R.color.white));
        bacground.setAlpha(0x00);
        titleBar.setBackground(bacground);
        rb_collect = (CheckBox) findViewById(R.id.rb_collect);
        rb_call = (RadioButton) findViewById(R.id.rb_call_shop);
        but_buy = (Button) findViewById(R.id.but_go_to_buy);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_now_price = (TextView) findViewById(R.id.tv_now_price);
        tv_package_name = (TextView) findViewById(R.id.tv_package_name);
        back_layout.setOnClickListener(clickListener);
        share_layout.setOnClickListener(clickListener);
        rb_call.setOnClickListener(clickListener);
        but_buy.setOnClickListener(clickListener);
        rb_collect.setOnClickListener(clickListener);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Taken from the default display, so it is the full screen width.
        width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams mLayoutParams = bannerViewpager.getLayoutParams();
        mLayoutParams.width = width;
        // The banner is made square, as tall as the screen is wide.
        mLayoutParams.height = width;
        bannerViewpager.setLayoutParams(mLayoutParams);
        // Read last, after all views exist; setInfo relies on this value.
        aPackage = getIntent().getParcelableExtra("pack");
        setTextType();
    }

    // 设置字体
    private void setTextType(){
        // Applies the shared typeface to the package texts, the tab radio buttons and the four
        // tv1–tv4 labels.
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_count);
        util.setTypeFace(tv_now_price);
        util.setTypeFace(tv_package_name);
        util.setTypeFace(rb_call);
        util.setTypeFace(rb_collect);
        util.setTypeFace(rb_hotel);

        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);

        util.setTypeFace(tv1);
        util.setTypeFace(tv3);
        util.setTypeFace(tv2);
        util.setTypeFace(tv4);

        RadioButton rb_film = (RadioButton) findViewById(R.id.rb_film);
        RadioButton rb_trivel = (RadioButton) findViewById(R.id.rb_travel);
        RadioButton rb_plan = (RadioButton) findViewById(R.id.rb_marry_company);

        util.setTypeFace(rb_film);
        util.setTypeFace(rb_plan);
        util.setTypeFace(rb_trivel);
    }

    /**
     * 监听滑动时，设置title的渐变
     * @param alpha1 标题背景的透明度
     * @param alpha2 滑动比例，圆形背景透明度为 1 - alpha2
     */
    private void setTitleScrollAlpha(int alpha1, float alpha2) {
        // alpha1 runs 0..0xFF for the bar background, and alpha2 runs 0..1 as the fade ratio. For
        // example, (127, 0.5f) gives a half-opaque bar and circles at 0.5.
        bacground.setAlpha(alpha1);
        back_cercle.setAlpha(1.0f - alpha2);
        share_cercle.setAlpha(1.0f - alpha2);
        titleBar.setBackground(bacground);
    }

    /**
     * 设置viewpager的页面衔接和预加载
     */
    private void setViewPager() {
        // Each gallery gets its own type number, 1 hotel, 2 film, 3 travel, 4 planning; these
        // match the type cases handled in OnItemClickCallBack.
        setViewPager(hotel_viewPager, lin_hotel, 1);
        setViewPager(film_viewPager, lin_film, 2);
        setViewPager(travel_viewPager, lin_travel, 3);
        setViewPager(marry_company_viewPager, lin_marry_canpay, 4);
    }

    /**
     * Narrows a gallery pager so that neighbouring pages show beside it, then attaches an adapter
     * built from the package's four lists for the given type.
     */
    private void setViewPager(ViewPager viewPager, final LinearLayout linearLayout, int pack_type) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring rb_hotel with UNSPECIFIED specs gives its natural width before layout has run;
        // the width taken off the pager is this measurement.
        rb_hotel.measure(w, h);
        int width = rb_hotel.getMeasuredWidth();
        // The pager takes three fifths of the space left beside the tab. For example, with a 1080
        // px screen and a 200 px tab, (1080 - 200) * 3 / 5 = 528 px.
        int pagerWidth = (int) ((getResources().getDisplayMetrics().widthPixels - width) * 3.0f / 5.0f);
        viewPager.measure(0, 0);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // A view without layout params gets new ones that fill the height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = pagerWidth;
        }
        viewPager.setLayoutParams(lp);
        // Three pages are kept on each side, so the neighbours drawn beside the narrowed pager are
        // already created.
        viewPager.setOffscreenPageLimit(3);
        // Leaves a 10 px gap between pages.
        viewPager.setPageMargin(10);

        if (aPackage!= null) {
            PackageDetailGalleryPagerAdapter adapter = new PackageDetailGalleryPagerAdapter(PackagesDetail.this, pack_type,
                    aPackage.getHotel(), aPackage.getFilm(), aPackage.getTravel(), aPackage.getPlan());
            adapter.setClickCallBack(onItemClickCallBack);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // Redraws the container on every scroll step, so pages drawn outside the
                    // pager's narrow bounds move along with it.
                    if (linearLayout != null) {
                        linearLayout.invalidate();
                    }
                }
            });
        }
    }

    // viewpager适配器
    List<ImageView> imageViews;
    // 广告图片的url
    private List<String> url;

    /**
     * 设置广告图片
     */
    private void setBannerViewpager() {
        // 注意url传递进来后，需重新重组
        addUrlInfo();
        // addUrlInfo always assigns a list, so loading is always started; an empty list is handled
        // inside the loader.
        if (url != null) {
            Thread myThread = new MyThread();
            appli.pool.execute(myThread);
        }
    }

    Bitmap bitmap;

    /**
     * Runs on the application pool. It posts the banner bitmaps in the order [last, 0, 1, …, n-1,
     * first], so the pager can wrap from either end. With 3 URLs the pages are u2, u0, u1, u2, u0.
     * Each end copy is downloaded again, not shared.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            // inSampleSize 2 halves both dimensions, so each decoded bitmap uses about a quarter
            // of the full memory.
            option.inSampleSize = 2;
            // No URLs means no messages are sent, and the banner stays without an adapter.
            if (url != null && url.size() != 0) {
                // Created here on the pool thread, before any message is posted, so the handler
                // always finds it when it adds views.
                imageViews = new ArrayList<>();
                int size1 = url.size();
                Bitmap loaded = null;
                try {
                    // The last image goes first, as the leading wrap-around page.
                    URL Url = new URL(url.get(size1 - 1));
                    InputStream is = Url.openStream();
                    // A failed download leaves loaded null. It is still posted, so every later
                    // page keeps its position.
                    loaded = BitmapFactory.decodeStream(is, null, option);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With a single URL this one image is also the final one, so it carries the 0x400
                // marker that builds the banner. Otherwise marker 0 means "add only".
                postBitmap(loaded, size1 == 1 ? 0x400 : 0);
                if (size1 > 1) {
                    // Posts the real images in list order, with their index as the marker; only
                    // 0x400 has special meaning.
                    for (int i = 0; i < size1; i++) {
                        if (url != null) {
                            loaded = null;
                            try {
                                URL Url = new URL(url.get(i));
                                InputStream is = Url.openStream();
                                loaded = BitmapFactory.decodeStream(is, null, option);
                                is.close();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            postBitmap(loaded, i);
                        }
                    }
                    loaded = null;
                    try {
                        // The first image again, as the trailing wrap-around page.
                        URL Url = new URL(url.get(0));
                        InputStream is = Url.openStream();
                        loaded = BitmapFactory.decodeStream(is, null, option);
                        is.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The final post always carries 0x400, so the banner is built only after all
                    // n+2 pages exist.
                    postBitmap(loaded, 0x400);
                }
            }
        }
    }

    /**
     * Hands one bitmap to the main thread. The destroyed check and the add share the bitmapList
     * lock with onDestroy. Either the bitmap is recorded before onDestroy recycles the list, or,
     * after destroy, it is recycled here and never sent.
     */
    private void postBitmap(Bitmap bmp, int marker) {
        synchronized (bitmapList) {
            if (destroyed) {
                if (bmp != null) {
                    bmp.recycle();
                }
                return;
            }
            bitmapList.add(bmp);
        }
        // what=3 identifies a banner image, arg1 carries the marker and obj carries the bitmap.
        handler.sendMessage(handler.obtainMessage(3, marker, 0, bmp));
    }

    /**
     * Created when the activity is constructed on the main thread, so messages run there in the
     * order they were posted; the 0x400 message therefore arrives last.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Messages that arrive after onDestroy are ignored, so no views are built for
                    // a destroyed screen.
                    if (destroyed) {
                        break;
                    }
                    ImageView img1 = new ImageView(PackagesDetail.this);
                    img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Uses the bitmap carried by the message.
                    img1.setImageBitmap((Bitmap) msg.obj);
                    // Pages are appended in arrival order, which is the order MyThread posts them.
                    imageViews.add(img1);
                    if (msg.arg1 == 0x400) {
                        Log.i("result4", "viewPagereee");
                        bannerViewpager.setAdapter(new ImgAdapter2(imageViews, PackagesDetail.this,url));
                        bannerViewpager.setOnPageChangeListener(lis);
                        // Page 1 is the first real image; page 0 is the copy of the last one.
                        bannerViewpager.setCurrentItem(1);
                        addTips();
                    }
                    break;
            }
        }
    };

    // 给广告组添加圆点
    private void addTips() {
        // Adds one dot per URL, not per page, so the two wrap-around copies get no dot. The first
        // dot starts selected.
        tips = new ArrayList<ImageView>();
        if (url != null) {
            int size = url.size();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same params object is reused for every dot, so all dots get the same margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(PackagesDetail.this);
                tips.add(imageView);
                if (i == 0) {
                    tips.get(i).setBackgroundResource(R.drawable.tip2);
                } else {
                    tips.get(i).setBackgroundResource(R.drawable.tip1);
                }
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                layoutParams.topMargin = 10;
                viewGroup.addView(imageView, layoutParams);
            }
        }
    }

    // 监听广告条
    ViewPager.OnPageChangeListener lis = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With n URLs the adapter has n+2 pages. Landing on page 0 (the copy of the last)
            // jumps to page n without animation, and landing on page n+1 (the copy of the first)
            // jumps to page 1. With n = 3, page 0 becomes 3 and selects dot 2, while page 4
            // becomes 1 and selects dot 0.
            if (url != null) {
                if (imageViews.size() > 1) {
                    if (position < 1) {
                        position = url.size();
                        bannerViewpager.setCurrentItem(position, false);
                    } else if (position > url.size()) {
                        bannerViewpager.setCurrentItem(1, false);
                        position = 1;
                    }
                }
                // Page p maps to dot p-1, because page 0 is the leading copy.
                setImageBackground(position - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 选中相应的图标
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Highlights only the dot at selectItems. An index outside 0..size-1 leaves every dot
        // unselected. Nothing happens before addTips has run.
        if (tips != null) {
            int size = tips.size();
            for (int i = 0; i < size; i++) {
                if (i == selectItems) {
                    tips.get(i).setBackgroundResource(R.drawable.tip2);
                } else {
                    tips.get(i).setBackgroundResource(R.drawable.tip1);
                }
            }
        }
    }

    /**
     * 重新组合图片的url
     */
    public void addUrlInfo() {
        // Rebuilds the list from the package banners in order, skipping null entries. Each call
        // replaces the previous list.
        url = new ArrayList<>();
        if (aPackage != null && aPackage.getBanner() != null) {
            for (int i = 0; i < aPackage.getBanner().size(); i++) {
                Banner banner = aPackage.getBanner().get(i);
                if (banner != null) {
                    url.add(banner.getUrl());
                    Log.i("message", "url___>" + banner.getUrl());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued banner messages, so no pending bitmap is shown after destroy.
        handler.removeCallbacksAndMessages(null);
        synchronized (bitmapList) {
            // Set while holding the lock, so any later postBitmap call recycles its bitmap instead
            // of adding it to the list.
            destroyed = true;
            if (bitmapList != null) {
                for (int i = 0; i < bitmapList.size(); i++) {
                    // Each recorded bitmap that is not null and not yet recycled is recycled here.
                    if (bitmapList.get(i) != null) {
                        if (!bitmapList.get(i).isRecycled()) {
                            bitmapList.get(i).recycle();
                        }
                        Bitmap bitmap = bitmapList.get(i);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        System.gc();
                    }
                }
            }
        }
    }

    OnItemClickCallBack onItemClickCallBack = new OnItemClickCallBack();

    /**
     * Opens the detail screen for a gallery item according to its type, 1 to 4; any other type
     * does nothing.
     */
    class OnItemClickCallBack implements PackageDetailGalleryPagerAdapter.ClickCallBack {
        @Override
        public void click(int type, String shopId, String packageId, String shopName, String storeUrl,
                          String authentication, String phone) {
            switch (type) {
                case 1:
                    Intent intent = new Intent(PackagesDetail.this, HotelDetailActivity.class);
                    intent.putExtra("id", shopId);
                    // The hotel screen is opened with type 2 and the shop id as "id".
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(PackagesDetail.this, DressCelebActivity.class);
                    intent2.putExtra("id", packageId);
                    intent2.putExtra("type", type);
                    intent2.putExtra("storeName", shopName);
                    intent2.putExtra("storeId", shopId);
                    intent2.putExtra("storeUrl", storeUrl);
                    // Extras are keyed, so this second "type" replaces the earlier one and the
                    // dress screen receives 3.
                    intent2.putExtra("type", 3);
                    intent2.putExtra("phone", phone);
                    intent2.putExtra("authentication", authentication);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(PackagesDetail.this, TravelTaocanActivity.class);
                    intent3.putExtra("storeName", shopName);
                    intent3.putExtra("storeId", shopId);
                    intent3.putExtra("storeUrl", storeUrl);
                    intent3.putExtra("id", packageId);
                    intent3.putExtra("phone", phone);
                    intent3.putExtra("authentication", authentication);
                    startActivity(intent3);
                    break;
                case 4:
                    Intent intent4 = new Intent(PackagesDetail.this, WeddingCelebrationActivity.class);
                    intent4.putExtra("storeName", shopName);
                    intent4.putExtra("storeId", shopId);
                    intent4.putExtra("storeUrl", storeUrl);
                    // The wedding screen is opened with type 1, and the package id goes under
                    // "id".
                    intent4.putExtra("type", 1);
                    intent4.putExtra("id", packageId);
                    intent4.putExtra("phone", phone);
                    intent4.putExtra("authentication", authentication);
                    startActivity(intent4);
                    break;
            }
        }
    }
}
