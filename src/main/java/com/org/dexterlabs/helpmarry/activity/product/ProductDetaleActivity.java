/*
 * Shows one product's detail page for two kinds of goods, chosen by the intent's "type" extra (6
 * uses the fashion endpoint, 7 the product endpoint), and lets the user call, share, buy or add
 * the item to the cart. onCreate reads the id and type in init, then requests the package JSON;
 * the Volley listener parses it and posts a message so the main-thread handler builds the cover
 * and detail URL lists and fills the views. Cover images are downloaded on the application's
 * thread pool by MyThread and handed back one at a time through the same handler, which sets up a
 * looping ViewPager with indicator dots once the message marked 1024 arrives. Scrolling fades the
 * title bar in over the square carousel, and the order popup leads either to a cart request,
 * retried after auto-login on an invalid token, or to launching ProductPayItActivity.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductPayItActivity;
import com.org.dexterlabs.helpmarry.adapter.ImgAdapter2;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.ShoppingCart;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.MyImagesUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Tripartite;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.MyScrollView;
import com.org.dexterlabs.helpmarry.widget.ProductOrderPopuWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 现货 和 售后 商品详情
 */
public class ProductDetaleActivity extends BaseActivity {

    /** 商品详情加载完成 */
    private static final int ADD_PRODUCT_DETALE_MESSAGE = 1;
    /** 轮播图片解码完成 */
    private static final int ADD_IMAGE_MESSAGE = 3;

    /**
     * Network helper used for both the package request and the cart request; onDestroy cancels
     * those two request tags.
     */
    private VolleyAccess voll ;
    /**
     * Application object whose pool runs the cover download thread and which is passed to the
     * detail image loader and to auto-login.
     */
    private ApplicationController appli;

    private MyScrollView  scrooll ;
    /**
     * Full cover image URLs for the carousel, built by addUrlInfo from the product's cover
     * filenames; index 0 is also the thumbnail used for sharing, the order popup and checkout.
     */
    private List<String> url;
    /**
     * Full URLs of the long detail images stacked in linearContent, built by addProductUrl from
     * the product's photos.
     */
    private List<String> detaleUrl ;
    private LinearLayout ly;
    private TextView tvName ;
    private TextView tvPageName;

    /**
     * Screen width in pixels; it sets both sides of the square ViewPager and the width passed to
     * the detail image loader and the popup.
     */
    private int width ;
    /**
     * Container that holds one indicator dot per cover image.
     */
    private ViewGroup viewGroup ;
    private ViewPager viewPager;
    private TextView tvMoney,tv,tvSellChange ;
    private TextView tv_exemption_from_postage;
    private ImageView imgBack;
    private RelativeLayout titleBar ;
    /**
     * White title bar background whose alpha (0 to 255) the scroll listener changes; it starts at
     * 0 so the bar is transparent over the carousel.
     */
    private Drawable bacground ;
    int startIndex = 0 ;

    private LinearLayout linearContent ;
    private int imgIndex = 0 ;
    private String id ;
    private FragmentManager manager  ;
    /**
     * Most recently decoded cover bitmap, written by MyThread for each download and recycled in
     * onDestroy.
     */
    Bitmap bitmap ;
    /**
     * Carousel pages, recreated by MyThread and filled on the main thread in the order the image
     * messages arrive.
     */
    List<ImageView> imageViews ;
    String user_id;

    /**背景图宽高*/
    int imgHight ;
    /**
     * Loader for the detail images; kept so onDestroy can stop it.
     */
    MyImagesUtil imgUtil ;
    /**
     * Product returned by the server, taken from fashionpkg or productpkg depending on pageType;
     * it stays null until a successful response.
     */
    private Fashion product ;
    /**
     * 6 means an after-sales (fashion) item and 7 a stock (product) item; it picks the request
     * URL, the response field, the cart type string and which merchant id is sent.
     */
    int pageType ;
    ImageView img_back;
    ImageView img_back_background ;

    ImageView img_share;
    ImageView img_share_background ;

    /**
     * init must run before the request because it reads the id and pageType that
     * getFashionInfoRequest puts into the URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_layout);
        setImmerseLayout();
        init();
        getFashionInfoRequest();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the image loader's in-memory cache at four trim levels so decoded images can be
     * freed; any other level is ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level){
            case TRIM_MEMORY_COMPLETE:
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case TRIM_MEMORY_MODERATE:
                // Return cached content to the system
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case TRIM_MEMORY_BACKGROUND:
                ImageLoader.getInstance().clearMemoryCache();
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                ImageLoader.getInstance().clearMemoryCache();
                break;
            default:break;
        }
    }


    /**
     * Builds the package request for the current id; for pageType 6 or 7 both URLs use the same
     * tag, and for any other type the URL and tag stay empty strings and are still passed to
     * loadGetStr.
     */
    private void getFashionInfoRequest() {
        String url ="";
        String tag = "";
        if(pageType==6){
            url = "http://api.example" +"/help/api/fashion/package.php?"+"id="+id;
            tag = "goods_info_tag";
        }else if(pageType==7){
            url = "http://api.example" +"/help/api/product/package.php?id="+id;
            tag = "goods_info_tag";
        }
        voll.loadGetStr(url, tag, new getProductInfoListener());
    }

    /**
     * Receives the package response on the main thread and passes it to getRequestMessage for
     * parsing.
     */
    private class getProductInfoListener implements Response.Listener<String>{

        @Override
        public void onResponse(String result) {
            voll.cancalQueue("product_info_tag");
            getRequestMessage(result);
        }
    }

    /**
     * Parses the response: status 1 shows the server's message, status 0 with a body that has at
     * least one package stores the package for this pageType and posts ADD_PRODUCT_DETALE_MESSAGE,
     * and any other status is ignored. A JSON parse failure or any other exception only shows a
     * "network data error" toast.
     */
    private void getRequestMessage(String result){
        Gson gson = new Gson();
        try{
            JsonObject json = gson.fromJson(result, JsonObject.class);
            if(json!=null){
                int status = json.getStatus();
                if(status==1){  // 错误信息
                    Toast.makeText(ProductDetaleActivity.this,json.getMessage(),Toast.LENGTH_LONG).show();
                }else if(status==0){
                    if(json.getBody()!=null){
                        // When both packages are missing there is nothing to show, so only a "no
                        // detail information" toast appears.
                        if(json.getBody().getFashionpkg()==null&&json.getBody().getProductpkg()==null){
                            Toast.makeText(ProductDetaleActivity.this,"没有详细信息",Toast.LENGTH_LONG).show();
                        }else{
                            Message msg = new Message() ;

                            if(pageType == 6){  // 售后
                                product = json.getBody().getFashionpkg() ;
                            }else if(pageType  == 7){
                                product = json.getBody().getProductpkg() ;
                            }
                            msg.what =ADD_PRODUCT_DETALE_MESSAGE ;
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        }catch (Exception ex){
            Toast.makeText(ProductDetaleActivity.this,"网络数据异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Main-thread handler: it receives decoded cover bitmaps from MyThread, the "details ready"
     * signal from the response parser, and the auto-login message that retries the cart request.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ADD_IMAGE_MESSAGE:
                    ImageView img = new ImageView(ProductDetaleActivity.this);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setImageBitmap((Bitmap)msg.obj);
                    imageViews.add(img);
                    // arg1 equal to 1024 marks the last bitmap MyThread sends; the adapter is only
                    // set then, so the pager never shows a partial list.
                    int indexs = msg.arg1 ;
                    if(indexs==1024){
                        Log.i("result4","viewPagereee");
                        viewPager.setAdapter(new ImgAdapter2(imageViews,ProductDetaleActivity.this,url));
                        viewPager.setOnPageChangeListener(lis);
                        // Page 1 is the first real image because, with more than one cover, page 0
                        // holds a copy of the last image.
                        viewPager.setCurrentItem(1);
                        addTips();
                    }
                    break;
                case ADD_PRODUCT_DETALE_MESSAGE:
                    // addProductUrl must run first because setViewInfo ends in
                    // setProductDetaleInfo, which loads detaleUrl.
                    addProductUrl();
                    setViewInfo();
                    break;
                // Sent back after AutoLogon has refreshed the token, so the cart request that
                // failed with "invalid token" is sent again with the choices still held by popu.
                case AutoLogon.AUTOLOGINWHAT://购物车
                    addShoppingCart();
                    break;
                default:break;
            }
        }
    };

    /**
     * Gives the carousel its endless loop. With n covers the pages are [copy of last, 1..n real,
     * copy of first]; for n = 3 that is 5 pages, and landing on page 4 jumps silently to page 1,
     * while landing on page 0 jumps to page 3.
     */
    ViewPager.OnPageChangeListener lis = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
        @Override
        public void onPageSelected(int position) {
            if(url!=null){
                // With a single cover there are no copy pages, so no jump is made.
                if(imageViews.size()>1){
                    if(position<1){
                        position = url.size();
                        viewPager.setCurrentItem(position, false);
                    }else if(position>url.size()){
                        viewPager.setCurrentItem(1, false);
                        position = 1 ;
                    }
                }
                // Real pages start at 1, so the dot index is position - 1; with one cover the
                // pager starts at 1 and the index is 0.
                setImageBackground(position-1);
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    int index = 0;
    /**
     * Downloads the cover images off the main thread at half width and half height (inSampleSize
     * 2, a quarter of the pixels). For more than one cover it sends the last image first, then
     * every image in order, then the first again, which produces the copy pages the page listener
     * relies on; a single cover is sent once, marked 1024.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            super.run();
            BitmapFactory.Options option = new BitmapFactory.Options() ;
            option.inJustDecodeBounds = false ;
            option.inSampleSize = 2 ;
            // Reads the activity's list into a local once, so the loop works on the list that
            // existed when the thread started.
            List<String> url = ProductDetaleActivity.this.url;
            if(url!=null&&url.size()!=0){
                imageViews = new ArrayList<>();
                int count = url.size();
                try {
                    URL Url = new URL(url.get(count-1));
                    // A failed download sends no message for that image, so later images simply
                    // follow the earlier ones in the pager.
                    InputStream is = Url.openStream();
                    bitmap = BitmapFactory.decodeStream(is, null, option);
                    is.close();
                    Message msg = new Message() ;
                    msg.obj = bitmap ;

                    if(count==1)
                    msg.arg1 = 1024 ;
                    else
                    msg.arg1 = 0 ;

                    msg.what = ADD_IMAGE_MESSAGE ;
                    handler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(count>1){
                    for(int i=0 ;i<count ;i++){
                        if(url!=null){
                            try {
                                URL Url = new URL(url.get(i));
                                InputStream is = Url.openStream();
                                bitmap = BitmapFactory.decodeStream(is, null, option);
                                is.close();
                                Message msg = new Message() ;
                                msg.obj = bitmap ;
                                msg.arg1 = i ;
                                msg.what = ADD_IMAGE_MESSAGE ;
                                handler.sendMessage(msg);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The closing message is always sent, even when the first image fails to
                    // download and has no bitmap, so the handler still installs the adapter and
                    // the dots.
                    Message msg = new Message() ;
                    msg.arg1 = 1024 ;
                    msg.what = ADD_IMAGE_MESSAGE ;
                    try {
                        URL Url = new URL(url.get(0));
                        InputStream is = Url.openStream();
                        bitmap = BitmapFactory.decodeStream(is, null, option);
                        is.close();
                        msg.obj = bitmap ;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 设置当前图片标记
     * */
    private void setImageBackground(int selectItems){
        // Highlights the dot at selectItems with tip2 and sets all others to tip1; an index
        // outside the list leaves every dot unhighlighted.
        if(tips!=null){
            int size = tips.size() ;
            for(int i=0 ;i<size ;i++){
                if(i==selectItems)
                    tips.get(i).setBackgroundResource(R.drawable.tip2);
                else
                    tips.get(i).setBackgroundResource(R.drawable.tip1);
            }
        }
    }

    List<ImageView> tips ;
    /**添加tips */
    private void addTips(){
        // Builds one dot per cover URL and adds it to viewGroup, with the first dot highlighted to
        // match page 1, which the handler selects just before calling this.
        tips = new ArrayList<ImageView>() ;
        if(url!=null){
            int size  = url.size() ;
            android.widget.LinearLayout.LayoutParams layout = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for(int i=0 ;i<size ;i++){
                ImageView img = new ImageView(ProductDetaleActivity.this);
                /**设置每个tip之间的间距对象*/

                tips.add(img);
                if(i==0){
                    tips.get(i).setBackgroundResource(R.drawable.tip2);
                }
                else
                    tips.get(i).setBackgroundResource(R.drawable.tip1);
                // All dots share one LayoutParams object, so each gets the same 5 px side margins
                // and 10 px top margin.
                layout.leftMargin = 5 ;
                layout.rightMargin = 5 ;
                layout.topMargin = 10 ;
                viewGroup.addView(img, layout);
            }
        }
    }

    /**
     * 算出bitmap的inSampleSize 大小
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        //--- Raw height and width of image
        final int height = options.outHeight;
        // Returns 1 when the image already fits; otherwise it divides the shorter side by its
        // requested size. For example, a 3000×1500 image with a 500×500 request gives
        // round(1500/500) = 3, and a 1000×2000 image gives round(1000/500) = 2.
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }return inSampleSize;
    }

    /**获得上一级activity传递的数据*/
    private void init() {

        // The round backgrounds behind the back and share icons fade out as the title bar fades
        // in.
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back_background = (ImageView)findViewById(R.id.back_cercle);

        img_share = (ImageView)findViewById(R.id.img_share);
        img_share_background = (ImageView)findViewById(R.id.share_cercle);

        // The logged-in user id is read once here and is required before the share action runs.
        user_id= Util.getUserID(this);
        appli = (ApplicationController) getApplication();

        tv = (TextView)findViewById(R.id.tv);
        tv.getScaleY();

        voll = new VolleyAccess(this, getApplication());

        // The scroll listener drives the fade of the title bar.
        scrooll = (MyScrollView) findViewById(R.id.scrollView);
        scrooll.setOnScrollListener(listener);

        titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        ly = (LinearLayout)findViewById(R.id.ly);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvPageName =  (TextView)findViewById(R.id.tv_titlename);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewGroup = (ViewGroup)findViewById(R.id.viewGroup);
        tvMoney = (TextView)findViewById(R.id.tv_money);
        tvSellChange = (TextView)findViewById(R.id.tv_sell_change);
        tv_exemption_from_postage = (TextView)findViewById(R.id.tv_exemption_from_postage);
        linearContent = (LinearLayout)findViewById(R.id.linear_content);

        manager  = getSupportFragmentManager();
        // The product id and page type come from the launching intent; a missing type becomes 0,
        // which matches neither 6 nor 7.
        id = getIntent().getStringExtra("id");
        pageType = getIntent().getIntExtra("type",0);



        // The ViewPager is made square with the screen width as its side, so the carousel height
        // equals the width; imgHight is derived from this.
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams mLayoutParams = viewPager.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = width;
        viewPager.setLayoutParams(mLayoutParams);


        // A new white drawable with alpha 0 keeps the title bar transparent until the user
        // scrolls.
        bacground = new ColorDrawable(getResources().getColor(R.color.white));
        bacground.setAlpha(0);
        titleBar.setBackground(bacground);

        setTextType();
    }

    /**
     * Applies the shared typeface from TextTypeFaceUtil to the price, title and postage labels and
     * to the call button.
     */
    private void setTextType(){
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv);
        util.setTypeFace(tvMoney);
        util.setTypeFace(tvName);
        util.setTypeFace(tvPageName);
        util.setTypeFace(tvSellChange);
        util.setTypeFace(tv_exemption_from_postage);

        Button bt_callPhone = (Button)findViewById(R.id.bt_callPhone);
        util.setTypeFace(bt_callPhone);
    }



    /**
     * Heights are only valid after layout, so imgHight is computed when the window gains focus.
     * For example, with a width of 1080 and a 160 px title bar it is 920.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            imgHight = width-titleBar.getHeight();
            tv_hight = tv.getTop();
        }
    }

    /**
     * Between 100 and imgHight px of scroll the bar's alpha rises in proportion to the distance.
     * With imgHight 920, scrollY 460 gives alpha (int)(255 × 0.5) = 127 and ratio 0.5. Past
     * imgHight the bar is opaque with red and dark icons, and below 100 it is transparent with
     * white icons. At exactly 100 no branch runs and the previous look stays. While imgHight is
     * still 0, any scroll above 0 takes the opaque branch.
     */
    MyScrollView.OnScrollListener listener = new MyScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            if(imgHight!=0&&scrollY<=imgHight&&scrollY>100){

                setTitleScrollAlpha((int)(255.0*(scrollY*1.0)/imgHight),(float)(scrollY*1.0)/ imgHight);
            }
            else if(scrollY>imgHight){
                setTitleScrollAlpha(255,1);
                img_share.setImageResource(R.drawable.red_share);
                img_back.setImageResource(R.drawable.img_back);
            }
            else if(scrollY<100){
                setTitleScrollAlpha(0,0);
                img_share.setImageResource(R.drawable.white_share);
                img_back.setImageResource(R.drawable.back);
            }
        }
    } ;

    private int tv_hight ;

    /**
     * The bar uses 0–255 alpha while the icon circles use View alpha 0–1, so the circles fade out
     * (1 - ratio) as the bar fades in; the drawable is set again so the change takes effect.
     */
    private void setTitleScrollAlpha(int alpha,float ratio){
            bacground.setAlpha(alpha);


        img_back_background.setAlpha(1-ratio);
        img_share_background.setAlpha(1-ratio);

            titleBar.setBackground(bacground);

    }

    /**
     * Fills the visible fields once the product is known; addUrlInfo runs first so the cover list
     * exists before setProductDetaleInfo starts the download.
     */
    public void setViewInfo(){
        if(product!=null){
            addUrlInfo();
            tvName.setText(product.getTitle());

            // Prices are shown with two decimals; for example, a now_price of "99.5" is shown as
            // "¥ 99.50".
            double price = Double.parseDouble(product.getNow_price());
            tvMoney.setText("¥ "+String.format("%.2f", price));

            double oldPrice = Double.parseDouble(product.getCost_price());
            tvSellChange.setText("¥ " + String.format("%.2f",oldPrice ));

            // A null, empty, unparsable or non-positive freight shows the product's mail text
            // instead of a fee, because a failed parse leaves freight at 0. For example, "8" shows
            // "邮费:¥ 8.00" and "0" shows the mail text.
            String str = product.getFreight();
            if(str!=null&&!str.equals("")){ //假设传过来的是空字符串
                double freight =0.0;
                try{
                    freight = Double.parseDouble(str);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                if(freight<=0){
                    tv_exemption_from_postage.setText(product.getMail());
                }else
                    tv_exemption_from_postage.setText("邮费:¥ "+String.format("%.2f",Double.parseDouble(str)));
            }else
                tv_exemption_from_postage.setText(product.getMail());

            setProductDetaleInfo();
        }
    }


    /**
     * Turns each photo filename into a full uploads URL for the detail images; with no photos the
     * list stays empty rather than null.
     */
    public void addProductUrl(){
        detaleUrl = new ArrayList<String>();
        List<String> photo = product.getPhotos();
        if(photo!=null){
            int size = photo.size();
            for(int i=0 ;i<size ;i++){
                detaleUrl.add("http://api.example"+"/help/uploads/"+photo.get(i));
            }
        }

    }

    /**
     * Clears any earlier detail views, then starts the cover downloads on the app pool and hands
     * the detail URLs to MyImagesUtil, which adds them to linearContent at screen width.
     */
    private void setProductDetaleInfo(){
        linearContent.removeAllViews();
        if(url!=null){
            Thread myThread = new MyThread() ;
            appli.pool.execute(myThread);
        }
        if(detaleUrl!=null){
            appli = (ApplicationController) getApplication();
            imgUtil = new MyImagesUtil(detaleUrl, appli, linearContent, width);
            imgUtil.loadImages();
        }
    }

    /**
     * Turns each cover filename into a full uploads URL; the list is always recreated, so it is
     * empty rather than null when the product has no covers.
     */
    public void addUrlInfo(){
        url = new ArrayList<String>();
        if(product!=null){

            ArrayList<String> cover = product.getCover();
            if(cover!=null){
                int size = cover.size() ;
                for(int i=0 ;i<size ;i++){
                    url.add("http://api.example" + "/help/uploads/" + cover.get(i));
                }
            }
        }
    }



    /**
     * Dispatches taps by view id: call the product's phone number, open the buy popup after the
     * login prompt allows it, close the page, or share.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.bt_callPhone:
                if(product!=null)
                CallPhone.call(ProductDetaleActivity.this, product.getTel());
                break;
            case R.id.tv_shopping:

                // The buy popup opens only when LoginPrompt returns true.
                if(LoginPrompt.prompByManpage(ProductDetaleActivity.this,getApplication())){

                    setProductOrderPopuWindow(2);
                }
                break;
            case R.id.back_layout:
                finish();
                break;

            case R.id.share_layout:

                // Sharing needs a non-empty title, product id, at least one cover and a logged-in
                // user id; otherwise the tap does nothing. The shared link carries both the
                // product id and the user id, and the first cover is the thumbnail.
                if(product!=null&&product.getTitle()!=null&&product.getId()!=null&&url!=null
                        &&!product.getTitle().equals("")&&!product.getId().equals("")&&url.size()!=0&&user_id!=null&&!user_id.equals("")){
                    String imgUrl = url.get(0);



                    Tripartite.share(ProductDetaleActivity.this,product.getTitle(),"http://api.example"+"/help/product/product.php?product_id="+product.getId()+"&user_id="+user_id,"这个商品怎么样？请大家帮我参考参考，谢谢呐!!",
                            imgUrl,"http://api.example"+"/help/product/product.php?product_id="+product.getId()+"&user_id="+user_id,"");
                }
                break;

            default:break;
        }
    }

    /**
     * 弹出popuwindow
     * @param buySelling 1 代表购物车   2 代表立即购买 和预约
     */
    public void setProductOrderPopuWindow(int buySelling){
        // Mode 1 attaches the cart listener and mode 2 the buy listener to the popup. While the
        // popup is shown, the window is dimmed to half opacity, and it returns to full opacity
        // when the popup closes.
        if(product !=null){
            List<String> colorList = product.getColors();
            List<String> sizeList =  product.getSize();
            if(buySelling==1){
                popu = new ProductOrderPopuWindow(ProductDetaleActivity.this,mlistener2,colorList,sizeList,tvName.getText().toString(),url.get(0),product.getNow_price()
                        ,getApplication(),width);
            }else if(buySelling==2){
                popu = new ProductOrderPopuWindow(ProductDetaleActivity.this,mlistener,colorList,sizeList,tvName.getText().toString(),(url!=null&&url.size()>0)?url.get(0):"",product.getNow_price()
                        ,getApplication(),width);
            }

            popu.showAtLocation(ly, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            backgroundAlpha(0.5f);
            popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
    }
    /**
     * Holds the last popup so the listeners and addShoppingCart can read the chosen color, size
     * and quantity from it, even after it is dismissed.
     */
    ProductOrderPopuWindow popu ;
    /**
     * 添加到购物车的监听
     */
    View.OnClickListener mlistener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the popup first, then sends the cart request using the choices the popup
            // still holds.
            popu.dismiss();
            addShoppingCart();  //购物车
        }
    };

    /**
     * 购买和预约的监听
     */
    View.OnClickListener mlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts checkout with a one-item cart built from the popup's choices; "url" carries
            // the full first cover URL, while the cart item's image is the raw first cover
            // filename.
            Intent intent = new Intent(ProductDetaleActivity.this,ProductPayItActivity.class);
            //设置商品个数
            intent.putExtra("productNumber", popu.getTaoCanNum());
            intent.putExtra("number", 1);
            if(url!=null&&url.size()>0){
                intent.putExtra("url", url.get(0));
            }

            String merchant_id = "";
            String type = "";
            //得到最后的商品类型 是现货product  还是售后fashion
            if(pageType==6){  // 售后
                type="fashion";
                merchant_id = product.getFashion_id();
            }else if(pageType ==7){
                type="product";
                merchant_id = product.getProduct_id();
            }
            String imgUrl = "";
            if(product.getCover()!=null&&product.getCover().size()>0){
                imgUrl = product.getCover().get(0);
            }

            ShoppingCart cart = new ShoppingCart(tvName.getText().toString()  //titile
                    ,product.getId(),merchant_id,Util.getUserID(ProductDetaleActivity.this),  //product_id
                    type,popu.getTaoCanColor(),popu.getTaoCanSize()
                    ,popu.getTaoCanNum()
                    ,Double.parseDouble(product.getNow_price()) ,imgUrl,""
                    ,product.getMail(),product.getFreight());

            ArrayList<ShoppingCart> list = new ArrayList<>() ;
            list.add(cart);

            // The cart is passed as a parcelable list, so ShoppingCart must be Parcelable.
            intent.putParcelableArrayListExtra("cartList", list);
            startActivity(intent);
            popu.dismiss();
        }
    };

    /**
     * Sends the cart request only for pageType 6 or 7 and only after a popup exists to supply the
     * color, size and amount; the user id and access token go in the query with type=confirm.
     */
    private void addShoppingCart(){

        String type="";
        //得到最后的商品类型 是现货product  还是售后fashion
        if(pageType==6){  // 售后
            type="fashion";
        }else if(pageType ==7){
            type="product";
        }

        if (type!=null&&!type.equals("")&&popu!=null){
            String merchant_id = pageType==6 ? product.getFashion_id() : product.getProduct_id();
            voll.loadGetStr("https://api.example" + "/help/api/shoppingCart/card.php?merchant_id="+merchant_id+"&product_id=" + product.getId() + "&product_type="+type+"&product_color="+popu.getTaoCanColor()+"&product_size="+popu.getTaoCanSize()+"&amount="+popu.getTaoCanNum()+"&user_id=" + Util.getUserID(this) + "&access_token=" + Util.getToken(this) + "&type=confirm"
                    , "shopping_cart_tag"  , new ShoppingCartListener());
        }
    }

    /**
     * 设置背景的透明度
     */
    public void backgroundAlpha(float bgAlpha){  //0.0~1.0
        // Changing the window's alpha dims the whole activity behind the popup; 1f restores it.
        WindowManager.LayoutParams lp= getWindow().getAttributes();
        lp.alpha=bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Receives the cart response on the main thread, cancels the cart tag, and passes the result
     * on for handling.
     */
    private class ShoppingCartListener implements Response.Listener<String>{
        @Override
        public void onResponse(String result) {
            voll.cancalQueue("shopping_cart_tag");
            getShoppingCartRequestMessage(result);
        }
    }

    /**
     * 处理提交给服务器的订单
     * @param result
     */
    private void getShoppingCartRequestMessage(String result){
        try{
           Gson gs = new Gson() ;
            JsonObject js = gs.fromJson(result,JsonObject.class);
            if(js!=null){
                int status = js.getStatus();
                if(status==1){
                    String error = js.getMessage();
                    if(error!=null){
                        if(error.equals("invalid token")){
                            AutoLogon auto = new AutoLogon() ;
                            auto.autoLogin(ProductDetaleActivity.this,appli,handler,"shopping_cart_tag");
                        }else
                            Toast.makeText(ProductDetaleActivity.this,error,Toast.LENGTH_SHORT).show();
                    }
                }else if(status==0){
                    Toast.makeText(ProductDetaleActivity.this,"加入购物车成功",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception ex){
            Toast.makeText(ProductDetaleActivity.this,"网络数据异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the last decoded bitmap, stops the detail image loader, drops the data references,
     * and cancels both request tags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(detaleUrl!=null){
            int size = detaleUrl.size() ;
            for(int i=0 ;i<size ;i++){
            }
        }

        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle() ;
        }
        if(imgUtil!=null)
        imgUtil.stop();

        bitmap = null ;
        url = null ;
        detaleUrl = null ;
        product = null ;
        System.gc(); // 强制释放内存

        if(voll!=null){
            voll.cancalQueue("goods_info_tag");
            voll.cancalQueue("shopping_cart_tag");
        }
        // Removing all pending messages stops image, detail or auto-login messages that are still
        // queued from touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
