/*
 * Shows one product's details: it fetches the product by the id passed in the intent, fills in the
 * title, prices and shipping text, runs a looping image carousel with dot indicators, and shows
 * like and dislike counts. The Volley response is parsed with Gson and handed on through handler.
 * setViewInfo then builds the image URL list, starts a pool task that downloads the images and
 * posts each one as a message, and compares the server's counts with the ones stored locally.
 * Messages 2, 3 and 5 drive the view updates, and onDestroy clears any that are still pending.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.ImgAdapter2;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HelpProductDetcailActivity extends BaseActivity {

    /*
    获取产品详情信息
     */

    TextView tv_recommend_num, tv_notrecommend_num, tv_right, tv_name, tv_mail,
            tv_nowPrice, tv_oldPrice, tv_pageName, tv_notcomment, tv_add_comment, tv_add_notcomment, tv_comment;
    ProgressBar progressBar;
    ViewPager pager;
    List<ImageView> tips;//定义一个盛放小圆的集合
    LinearLayout viewGroup;// 小圆布局
    VolleyAccess voll;
    Intent intent;
    /**
     * id comes from the intent extra and selects the product in both the request and the local
     * count records; user_id picks the per-user database.
     */
    String id, user_id;
    Fashion product;
    DBOperator operator;
    /**
     * Full image URLs, rebuilt from the product's cover list in setViewInfo; its size sets the
     * number of real carousel pages and dots.
     */
    List<String> url;
    /**
     * Carousel pages, filled on the handler's thread as download messages arrive; for more than
     * one image it ends up as the last image, each image in order, then the first again, so the
     * pager can wrap around.
     */
    List<ImageView> imageViews;
    Bitmap bitmap;
    private ApplicationController appli;
    /**
     * Like and dislike counts read from the database by setProgressBarInfo; setChangProgress
     * depends on it being set first to choose between update and insert.
     */
    int[] num;
    /**
     * Category key stored with each count record and passed as a string to the database calls.
     */
    int type = 5;

    /**
     * View changes from the network callback and from the download task both pass through here, so
     * they run on the thread that created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Product has been parsed into the product field; fill the views from it.
                case 2:
                    setViewInfo();
                    break;
                case 3:
                    ImageView img1 = new ImageView(HelpProductDetcailActivity.this);
                    img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img1.setImageBitmap((Bitmap) msg.obj);
                    imageViews.add(img1);
                    // The adapter is attached only when the 1024 marker arrives. Pages come from
                    // imageViews in the order the messages arrive. A download that throws sends no
                    // message, so its page is left out, except the closing page, which still sends
                    // the marker without an image.
                    if (msg.arg1 == 1024) {
                        Log.i("result4", "viewPagereee");
                        pager.setAdapter(new ImgAdapter2(imageViews, HelpProductDetcailActivity.this, url));
                        pager.setOnPageChangeListener(lis);
                        pager.setCurrentItem(1);
                        addTips();
                    }
                    break;
                // Sent three seconds after setChangProgress with the server counts; it moves the
                // bar to them and turns the red labels white again.
                case 5:
                    int[] recommends = (int[]) msg.obj;
                    if (recommends != null && recommends.length == 2) {
                        // For counts 13 and 2 the bar gets max 15 and progress 13, so the filled
                        // share is the like ratio.
                        progressBar.setMax(recommends[0] + recommends[1]);
                        progressBar.setProgress(recommends[0]);
                        tv_add_comment.setTextColor(getResources().getColor(R.color.white));
                        tv_add_notcomment.setTextColor(getResources().getColor(R.color.white));
                        tv_recommend_num.setText("" + recommends[0]);
                        tv_notrecommend_num.setText("" + recommends[1]);
                    }
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener lis = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            if (url != null) {
                int current = arg0;
                // Wraparound applies only with more than one page. With three URLs the pages are 0
                // to 4: selecting 0 jumps without animation to page 3, the last real image, and
                // selecting 4 jumps to page 1, the first.
                if (imageViews.size() > 1) {
                    if (arg0 < 1) {
                        current = url.size();
                        pager.setCurrentItem(current, false);
                    } else if (arg0 > url.size()) {
                        current = 1;
                        pager.setCurrentItem(current, false);
                    }
                }
                // Pages 1 to url.size() map to dots 0 to url.size()-1.
                setImageBackground(current - 1);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_product_detail_layout);
        setImmerseLayout();
        init();
        getGoodsInfoRequest();
    }

    private void init() {
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        tv_mail = (TextView) findViewById(R.id.tv_exemption_from_postage);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nowPrice = (TextView) findViewById(R.id.tv_money);
        tv_oldPrice = (TextView) findViewById(R.id.tv_sell_change);
        tv_recommend_num = (TextView) findViewById(R.id.tv_recommend_num);
        tv_notrecommend_num = (TextView) findViewById(R.id.tv_notrecommend_num);
        tv_add_comment = (TextView) findViewById(R.id.tv_add_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_notcomment = (TextView) findViewById(R.id.tv_notcomment);
        tv_add_notcomment = (TextView) findViewById(R.id.tv_add_notcomment);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_pageName.setText("帮帮详情");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pager = (ViewPager) findViewById(R.id.viewPager);
        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);

        // 动态改变高度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams mLayoutParams = pager.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = width;
        pager.setLayoutParams(mLayoutParams);

        appli = (ApplicationController) getApplication();
        voll = new VolleyAccess(this, getApplication());
        intent = getIntent();
        id = intent.getStringExtra("id");
        user_id = Util.getUserID(this);
        // Local store of like and dislike counts, kept per user.
        operator = new DBOperator(this, "recommendinfo", DBConfig.SAVE_SDCARD, user_id);
        setTextType();
    }

    /*
    这里设置点赞栏的信息，如果有产品id的栏就获取赞和踩的数目，没有就将它们设为0，更新数据库
     */
    private void setProgressBarInfo() {
        if (progressBar != null) {
            if (operator != null) {
                // When this does not yield a two-element array the labels show 0, and
                // setChangProgress later treats the product as having no stored record.
                num = operator.quryDBRecommend("" + type, id);
                if (num != null && num.length == 2) {
                    tv_recommend_num.setText("" + num[0]);
                    tv_notrecommend_num.setText("" + num[1]);
                    progressBar.setMax(num[0] + num[1]);
                    progressBar.setProgress(num[0]);
                } else {
                    tv_recommend_num.setText("0");
                    tv_notrecommend_num.setText("0");
                }
            } else {
                tv_recommend_num.setText("0");
                tv_notrecommend_num.setText("0");
            }
            // Runs after whichever branch was taken, so the server counts are compared against num
            // and then saved.
            setChangProgress(product.getLike(), product.getNolike());
        }
    }

    /**
     * Shows how many likes and dislikes arrived since the stored record and saves the server
     * counts. With stored 10 and 2 and server 13 and 2, the labels read "+3" and "+0"; with no
     * stored record they show the full server counts and a new record is added.
     */
    private void setChangProgress(int newRecommend, int newNotRecommend) {
        int addRecommend = 0, addNotRecommend;
        if (num != null && num.length == 2) {
            addRecommend = newRecommend - num[0];
            addNotRecommend = newNotRecommend - num[1];
            operator.updetDBRecommend(type + "", id, newRecommend, newNotRecommend);
        } else {
            addRecommend = newRecommend;
            addNotRecommend = newNotRecommend;
            operator.addDBRecommed(type + "", id, newRecommend, newNotRecommend);
        }
        tv_add_comment.setText("+" + addRecommend);
        tv_add_notcomment.setText("+" + addNotRecommend);
        tv_add_comment.setTextColor(getResources().getColor(R.color.redback));
        tv_add_notcomment.setTextColor(getResources().getColor(R.color.redback));
        int[] j = new int[]{newRecommend, newNotRecommend};
        Message msg = new Message();
        msg.what = 5;
        msg.obj = j;
        // The delay keeps the red "+n" labels visible for three seconds before message 5 resets
        // them and updates the bar.
        handler.sendMessageDelayed(msg, 3000);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_contact:
                // Dials the phone number of the loaded product.
                CallPhone.call(this, product.getTel());
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /*
    设置字体
     */
    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_add_comment);
        util.setTypeFace(tv_add_notcomment);
        util.setTypeFace(tv_comment);
        util.setTypeFace(tv_mail);
        util.setTypeFace(tv_name);
        util.setTypeFace(tv_notcomment);
        util.setTypeFace(tv_notrecommend_num);
        util.setTypeFace(tv_nowPrice);
        util.setTypeFace(tv_oldPrice);
        util.setTypeFace(tv_pageName);
        util.setTypeFace(tv_recommend_num);
        TextView tv = (TextView) findViewById(R.id.tv_contact);
        util.setTypeFace(tv);
    }


    private void getGoodsInfoRequest() {
        // The first argument carries user_id and id as query parameters; the second is the same
        // address without them.
        voll.loadGetStr("http://api.example/help/api/share/productinfo.php?user_id=" + user_id + "&id=" + id,
                "http://api.example/help/api/share/productinfo.php", new getGoodsInfoListStrListener());
    }

    /**
     * Status 1 shows the server message as a toast; status 0 with a product stores it in product
     * and posts message 2. A body without a product calls setViewInfo directly, which does nothing
     * while product is null. Any exception during parsing ends the method without feedback.
     */
    private void getRequestMessage(String result) {
        Gson gson = new Gson();
        try {
            JsonObject json = gson.fromJson(result, JsonObject.class);
            if (json != null) {
                if (json.getStatus() == 1) {
                    Toast.makeText(HelpProductDetcailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                } else if (json.getStatus() == 0) {
                    if (json.getBody() != null) {
                        if (json.getBody().getProduct() != null) {
                            Message msg = new Message();
                            product = json.getBody().getProduct();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else setViewInfo();
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Rebuilds url from scratch, so it is empty rather than null when the product or its cover
     * list is missing; each cover entry is appended to the uploads base address.
     */
    public void addUrlInfo() {
        url = new ArrayList<String>();
        if (product != null) {
            ArrayList<String> cover = product.getCover();
            if (cover != null) {
                int size = cover.size();
                for (int i = 0; i < size; i++)
                    url.add("http://api.example/help/uploads/" + cover.get(i));
            }
        }
    }

    private void setViewInfo() {
        if (product != null) {
            addUrlInfo();
            tv_name.setText(product.getTitle());
            // Prices arrive as strings; a value like 12.5 is shown as ¥ 12.50, and a non-numeric
            // string makes parseDouble throw NumberFormatException.
            double price = Double.parseDouble(product.getNow_price());
            tv_nowPrice.setText("¥ " + String.format("%.2f", price));
            double oldPrice = Double.parseDouble(product.getCost_price());
            tv_oldPrice.setText("¥ " + String.format("%.2f", oldPrice));
            tv_mail.setText(product.getMail());
            // Image loading is started before the count bar is set up and continues in the
            // background.
            setProductDetaleInfo();
            setProgressBarInfo();
        }
    }

    private void setProductDetaleInfo() {
        if (url != null) {
            Thread myThread = new MyThread();
            // Runs the download task on the application's pool; the Thread object is used only as
            // a Runnable and is never started itself.
            appli.pool.execute(myThread);
        }
    }

    /**
     * Downloads each cover image off the main thread and posts it as message 3, in the order that
     * builds the wrapping page list.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            // Decodes each image at half its width and height, a quarter of the pixels.
            option.inSampleSize = 2;
            if (url != null && url.size() != 0) {
                imageViews = new ArrayList<ImageView>();
                URL Url;
                int size1 = url.size();
                try {
                    // The last image is fetched first so it becomes page 0, the wrap target to the
                    // left of the first image; with a single URL this is the only download and it
                    // carries the 1024 marker.
                    Url = new URL(url.get(size1 - 1));
                    InputStream is = Url.openStream();
                    bitmap = BitmapFactory.decodeStream(is, null, option);
                    is.close();
                    Message msg = new Message();
                    msg.obj = bitmap;
                    if (size1 == 1)
                        msg.arg1 = 1024;
                    else
                        msg.arg1 = 0;
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (size1 > 1) {
                    // These become real pages 1 to n; arg1 holds the index, which the handler only
                    // tests against 1024.
                    for (int i = 0; i < size1; i++) {
                        if (url != null) {
                            try {
                                Url = new URL(url.get(i));
                                InputStream is = Url.openStream();
                                bitmap = BitmapFactory.decodeStream(is, null, option);
                                is.close();
                                Message msg = new Message();
                                msg.obj = bitmap;
                                msg.arg1 = i;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The first image again, as the page right of the last real one, from which
                    // the listener jumps back to page 1.
                    Message msg = new Message();
                    msg.arg1 = 1024;
                    msg.what = 3;
                    try {
                        Url = new URL(url.get(0));
                        InputStream is = Url.openStream();
                        bitmap = BitmapFactory.decodeStream(is, null, option);
                        msg.obj = bitmap;
                        is.close();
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
     * Adds one dot per URL to viewGroup, with the first marked selected to match page 1.
     */
    private void addTips() {
        tips = new ArrayList<ImageView>();
        if (url != null) {
            int size = url.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //添加小圆
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);// 新建view
                tips.add(imageView);// 加进集合
                if (i == 0) {// 只有第一次才起作用
                    tips.get(i).setBackgroundResource(R.drawable.tip2);// 选中状态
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

    /**
     * Marks only the dot at selectItems as selected; an index outside the list leaves every dot
     * unselected.
     */
    private void setImageBackground(int selectItems) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, including the delayed message 5, so those updates do not run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // bitmap holds the last image the download task decoded.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }


    /**
     * Volley delivers the response body here, and it is handed to getRequestMessage for parsing.
     */
    private class getGoodsInfoListStrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            getRequestMessage(result);
        }
    }

}
