/*
 * Lists the user's coupons, loaded page by page over HTTP GET through VolleyAccess, and lets the
 * user spend one. A swipe from the top reloads from offset 0, and a swipe from the bottom asks for
 * the next page starting at the current list size. Responses are parsed with Gson into JsonObject,
 * where status 0 means success. Tapping a coupon in CouponsAdapter calls operationCallBack, which
 * shows a confirm dialog, stores the id in useId and sends the use request. On success,
 * UseStrListener marks that coupon in the adapter. Each request carries a tag that the listeners
 * and onDestroy pass to cancalQueue.
 */
package com.org.dexterlabs.helpmarry.activity.Our;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.our.CouponsAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Coupons;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.CustomDialog;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayout;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import java.util.ArrayList;

public class MyCouponsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        CouponsAdapter.OperationCallBackListener{

    private ImageView img_back;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CouponsAdapter adapter;
    private ArrayList<Coupons> couponList;
    private RelativeLayout titleBar;
    private TextView tv_pageName;
    private TextView tv_right;
    /**
     * Offset sent as the start parameter: 0 for the first load and for top refreshes, the current
     * list size for a bottom pull.
     */
    private int startIndex;
    private VolleyAccess voll;
    /**
     * Id of the coupon last confirmed in the dialog. UseStrListener reads it because its response
     * callback gets only the server text, not the id.
     */
    private String useId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        // initView must run before requestCoupons, because the response listeners use adapter and
        // swipeRefreshLayout.
        initView();
        requestCoupons();
    }

    private void initView(){
        listView=(ListView)findViewById(R.id.list_coupons);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        // BOTH enables pulling from the top and from the bottom; onRefresh tells the two apart by
        // direction.
        swipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);

        titleBar=(RelativeLayout)findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
        tv_pageName=(TextView)findViewById(R.id.tv_titlename);
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        tv_pageName.setText("优惠券");
        tv_right=(TextView)findViewById(R.id.tv_titlelogin);
        tv_right.setText("卡券说明");
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setVisibility(View.GONE);
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setImageDrawable(getResources().getDrawable(R.drawable.back2));

        couponList=new ArrayList<>();
        // The adapter starts with this empty list; loaded pages reach it later through
        // setArrayList.
        adapter=new CouponsAdapter(couponList,getApplication());
        adapter.setOperationCallBackListener(this);
        listView.setAdapter(adapter);

    }
    public void click(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
    @Override
    public void operationCallBack(final String couponId) {
        CustomDialog.Builder build=new CustomDialog.Builder(this);
        build.setMessage("确认使用？");
        // The negative-button slot holds the action that records useId and sends the use request;
        // the positive slot only closes the dialog.
        build.setNegativeButton("使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useId=couponId;
                useCoupon(couponId);
                dialog.dismiss();
            }
        });
        build.setPositiveButton("不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.create().show();

    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        Log.i("message","-------onRefresh--------");
        // Example: with 10 coupons shown, a bottom pull sets startIndex to 10 and asks for
        // start=10, while a top pull resets it to 0.
        if(direction==SwipeRefreshLayoutDirection.TOP){
            startIndex=0;
            requestCoupons();
        }else{
            // pulling up requests the next page
            if(couponList!=null)
                startIndex=couponList.size();
            requestCoupons();
        }
    }

    private void requestCoupons(){
        // Created lazily and shared by both requests, so whichever runs first builds it.
        if(voll==null) voll=new VolleyAccess(this,getApplication());
        // start follows startIndex, but end is always sent as 10.
        voll.loadGetStr("http://api.example/help/api/coupon/coupon.php?user_id="+ Util.getUserID(this)
                +"&start="+startIndex+"&end=10","my_coupons_tag",
                new StrListener(),new StrErrorListener());
    }
    private void useCoupon(String id){
        if(voll==null) voll=new VolleyAccess(this,getApplication());
        voll.loadGetStr("http://api.example/help/api/coupon/use_coupon.php?user_id="+ Util.getUserID(this)+"&id="+id
                ,"use_coupon_tag",new UseStrListener(),new StrErrorListener());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both tags this screen uses, so any request still in flight is dropped when the
        // activity goes away.
        if(voll!=null) {
            voll.cancalQueue("use_coupon_tag");
            voll.cancalQueue("my_coupons_tag");
        }
    }

    private class UseStrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            voll.cancalQueue("use_coupon_tag");
            Gson gson=new Gson();
            try {
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                if (jsonObject != null) {
                    int status = jsonObject.getStatus();
                    if(status==0) {
                        // useId is read here and not when the request is sent, so a second
                        // confirmation before this response arrives changes which coupon gets
                        // marked.
                        adapter.changeCouponStatu(useId);
                        Toast.makeText(MyCouponsActivity.this,"使用优惠券成功",Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(MyCouponsActivity.this,jsonObject.getMessage(),Toast.LENGTH_SHORT).show();


                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    private class StrErrorListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            // One error listener serves both requests, so it cancels both tags and stops the
            // refresh indicator whichever request failed.
            voll.cancalQueue("my_coupons_tag");
            voll.cancalQueue("use_coupon_tag");
            Toast.makeText(MyCouponsActivity.this, VolleyErrorHelper.getMessage(error,
                    MyCouponsActivity.this),Toast.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class StrListener implements Response.Listener<String>{

        @Override
        public void onResponse(String response) {
           Log.i("message","coupons--->"+response);
            voll.cancalQueue("my_coupons_tag");
            // The indicator stops before parsing, so it is cleared even when the JSON is malformed
            // or the status is neither 0 nor 1.
            swipeRefreshLayout.setRefreshing(false);
            Gson gson=new Gson();
            try {
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                if (jsonObject != null) {
                    int status = jsonObject.getStatus();
                    if(status==1)
                        Toast.makeText(MyCouponsActivity.this,jsonObject.getMessage(),Toast.LENGTH_SHORT).show();
                    else if(status==0){
                        Body body=jsonObject.getBody();
                        if(body!=null) {
                            ArrayList<Coupons> page = body.getCoupon();
                            // The "no more" toast appears only for bottom pulls; an empty first
                            // page shows nothing.
                            if(startIndex>0&&(page==null||page.size()==0))
                                Toast.makeText(MyCouponsActivity.this,"没有更多优惠券",Toast.LENGTH_SHORT).show();
                            // A top refresh replaces the list. For example, 10 shown plus a page
                            // of 4 at start=10 gives a new list of 14, built from a copy and
                            // handed to the adapter.
                            if(startIndex==0||couponList==null) {
                                couponList = page;
                            } else if(page!=null) {
                                ArrayList<Coupons> all = new ArrayList<>(couponList);
                                all.addAll(page);
                                couponList = all;
                            }
                            adapter.setArrayList(couponList);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
