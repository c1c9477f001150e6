/*
 * Shows the user's orders in one ListView with two tabs: help orders (type 1) and product orders
 * (type 2). Each tab's list is fetched by an HTTP GET through VolleyAccess, parsed with Gson into
 * JsonObject, stored in a field and bound to a new adapter. Switching tabs reuses a stored
 * non-empty list instead of fetching again. Tapping a row opens a detail screen for result, and
 * the returned "type" extra either deletes that row or rewrites its pay status in place. On an
 * expired token the fetch calls AutoLogon with the request tag, and the handler's AUTOLOGINWHAT
 * branch reissues the fetch matching that tag.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.OrdorAdapter;
import com.org.dexterlabs.helpmarry.adapter.OrdorHotelAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.List;

public class MyOrderInfoActivity extends BaseActivity {
    List<HelpOrder> helpOrderList ;
    /**
     * The help order last opened from the list, kept so that onActivityResult with request code 2
     * can remove or update that same object.
     */
    HelpOrder helpOrderInfo;
    /**
     * Same role for product orders, used with request code 1.
     */
    HelpOrder productOrderInfo;
    OrdorHotelAdapter<HelpOrder> helpAdpater;
    List<HelpOrder> productOrderList;
    OrdorAdapter<HelpOrder> productAdapter;

    ListView listView;
    RadioGroup rg;
    RelativeLayout rel;
    //添加等待界面
    TransparencyDialog dialog;
    VolleyAccess voll;
    /**
     * Current tab: 1 for help orders, 2 for product orders. It starts at 1 because onCreate loads
     * the help list first, and both the item click listener and the handler branch on it.
     */
    int type = 1;
    private ApplicationController appli;

    List<String> url;
    List<String> name;
    List<Integer> num;
    List<Double> price;
    List<String> size;
    List<String> state;
    List<String> color;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmerseLayout();
        setContentView(R.layout.may_ordor_list_layout);
        // init must run first, because getHelpOrderList uses voll, rg and dialog, and these stay
        // null until init assigns them.
        init();
        getHelpOrderList();
    }

    public void init(){
        dialog = new TransparencyDialog(this);
        listView = (ListView) findViewById(R.id.listView);
        rel = (RelativeLayout) findViewById(R.id.rl_notcollect);
        rg = (RadioGroup)findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(listener);
        appli = (ApplicationController) getApplication();
        voll = new VolleyAccess(this,getApplication());
    }
//    先判断type的类型再进行判断显示的方式
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()){
                case R.id.rb_ordor:
                    type = 1;
                    //判断集合
                    if(helpOrderList == null || helpOrderList.size() <= 0 ){
                        getHelpOrderList();
                    }else{
                        setViewInfo();
                    }
                    break;
                case R.id.rb_ding:
                    type = 2;
                    if(productOrderList ==null || productOrderList.size() <= 0){
                        getProductOrderList();
                    }else{
                        setOrdorInfo();
                    }
                    break;
            }

        }
    };
    //加载数据一种情况下是多条数据，一种是无数据
    private void setNothingAtThere() {
        listView.setVisibility(View.GONE);
        rel.setVisibility(View.VISIBLE);
    }
    private void setThereAreEverything() {
        listView.setVisibility(View.VISIBLE);
        rel.setVisibility(View.GONE);
    }

    public void setViewInfo(){
        setHotelOrdorInfo();
    }
    /**
     * Creates a new OrdorAdapter over productOrderList on each call. The item listener is shared
     * with the help tab and uses type to pick which list a tapped position refers to.
     */
    public void setOrdorInfo(){
        setThereAreEverything();
        productAdapter = new OrdorAdapter<>(MyOrderInfoActivity.this,productOrderList,getApplication());
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(productItemListener);
    }
    /**
     * Help-order counterpart of setOrdorInfo, binding helpOrderList to an OrdorHotelAdapter.
     */
    public void setHotelOrdorInfo(){
        setThereAreEverything();
        helpAdpater = new OrdorHotelAdapter<>(MyOrderInfoActivity.this,helpOrderList,getApplication());
        listView.setAdapter(helpAdpater);
        listView.setOnItemClickListener(productItemListener);
    }

    /**
     * Only img_back is handled, and it closes the screen.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.img_back:finish();
                break;
        }
    }
    private class GetHelpOrderStrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String result) {
            // Drops any other requests still queued under the help tag before this response is
            // parsed.
            voll.cancalQueue("help_order_tag");
            getHelpRequestMessage(result);
        }
    }
    private void getHelpOrderList(){
        if(voll != null){
            // Keeps the selected tab in line with the list being fetched, for example when the
            // handler reissues this request after auto-login.
            rg.check(R.id.rb_ordor);
            dialog.show();
            // Requests help orders from offset 0 to 200, sending the stored user id and token as
            // query parameters. The tag lets the listener and the auto-login retry refer to this
            // request.
            voll.loadGetStr("https://server.example/help/api/order/help.php?user_id="+Util.getUserID(this)+"&access_token="+Util.getToken(this)+"&start=0&end=200", "help_order_tag",new GetHelpOrderStrListener());
        }
    }

    /**
     * Status 1 is an error: the message "invalid token" starts AutoLogon and leaves the dialog
     * showing for the retried request, while any other message is shown in a toast and the
     * placeholder appears. Status 0 stores the body's orders and shows them.
     */
    private void getHelpRequestMessage(String result) {
        try{
            Gson gs = new Gson();
            Log.i("result4","---->"+result);
            JsonObject js = gs.fromJson(result , JsonObject.class);
            if(js != null){
                int status = js.getStatus();
                if(status == 1){
                    String error = js.getMessage();
                    if(error != null){
                        if(error.equals("invalid token")){
                            AutoLogon auto = new AutoLogon();
                            auto.autoLogin(this,appli,hand,"help_order_tag");
                        }else{
                            dialog.dismiss();
                            Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
                            setNothingAtThere();
                        }
                    }
                }else if(status == 0){
                    dialog.dismiss();
                    Body body = js.getBody();
                    if(body != null){
                        helpOrderList = body.getOrders();
                        // Only a null list gives the placeholder. A non-null empty list still goes
                        // to setViewInfo and shows an empty ListView.
                        if(helpOrderList != null){
//                        如果有数据内容进行显示
                            setViewInfo();
                        }else{
                            setNothingAtThere();
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("result4", "help order parse error", e);
            dialog.dismiss();
            Toast.makeText(this,"数据加载失败",Toast.LENGTH_SHORT).show();
            setNothingAtThere();
        }
    }
    private class GetProductOrderStrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String result) {
            voll.cancalQueue("product_order_tag");
            getProductRequestMessage(result);
        }
    }
    private void getProductOrderList(){
        if(voll != null){
            rg.check(R.id.rb_ding);
            dialog.show();
            // Same as the help fetch, but for product orders, with end=100 and the product tag.
            voll.loadGetStr("https://server.example/help/api/order/product.php?user_id="+Util.getUserID(this)+"&access_token="+Util.getToken(this)+"&start=0&end=100", "product_order_tag",new GetProductOrderStrListener());
        }
    }

    /**
     * Follows the same status rules as getHelpRequestMessage, but stores into productOrderList,
     * binds through setOrdorInfo and retries under product_order_tag.
     */
    private void getProductRequestMessage(String result) {
        try{
            Gson gs = new Gson();
            Log.i("result4","---->"+result);
            JsonObject js = gs.fromJson(result , JsonObject.class);
            if(js != null){
                int status = js.getStatus();
                if(status == 1){
                    String error = js.getMessage();
                    if(error != null){
                        if(error.equals("invalid token")){
                            AutoLogon auto = new AutoLogon();
                            auto.autoLogin(this, appli, hand,"product_order_tag");
                        }else{
                            dialog.dismiss();
                            Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
                            setNothingAtThere();
                        }
                    }
                }else if(status == 0){
                    dialog.dismiss();
                    Body body = js.getBody();
                    if(body != null){
                        productOrderList = body.getOrders();
                        if(productOrderList != null){
//                        如果有数据内容进行显示
                            setOrdorInfo();
                        }else{
                            setNothingAtThere();
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("result4", "product order parse error", e);
            dialog.dismiss();
            Toast.makeText(this,"数据加载失败",Toast.LENGTH_SHORT).show();
            setNothingAtThere();
        }
    }

    /**
     * Shared by both adapters. The position indexes into the current type's list, the chosen order
     * is kept for onActivityResult and passed as the "order" extra. Help orders open with request
     * code 2 and product orders with request code 1.
     */
    AdapterView.OnItemClickListener productItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (type){
                case 1:
                    //        跳转到订单详情界面
                    Intent intent = new Intent(MyOrderInfoActivity.this,HelpOrderDetailActivity.class);
                    HelpOrder helpOrder = helpOrderList.get(position);
                    helpOrderInfo = helpOrder;
                    intent.putExtra("order",helpOrder);
                    startActivityForResult(intent,2);
                    break;
                case 2:
                    //        跳转到订单详情界面
                    Intent intent2 = new Intent(MyOrderInfoActivity.this,OrederDetailsActivity.class);
                    HelpOrder helpOrder2 = productOrderList.get(position);
                    productOrderInfo = helpOrder2;
                    intent2.putExtra("order",helpOrder2);
                    startActivityForResult(intent2,1);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                Log.i("message","--------onActivityResult--------");
                if(data != null){
                    String type = data.getStringExtra("type");
                    if(productOrderList != null && productOrderInfo != null && type != null)
                        if(type.equals("delect")) {
                            productOrderList.remove(productOrderInfo);
                        }else if (type.equals("refund")){
                            productOrderInfo.setPay_status("申请退款中");
                        } else if(type.equals("pay")){
                            productOrderInfo.setPay_status("交易成功");
                        }
                }
                if(productAdapter != null){
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if(data != null){
                    String type = data.getStringExtra("type");
                    if(helpOrderInfo != null && helpOrderList != null && type != null)
                        if(type.equals("delect")) {
                            helpOrderList.remove(helpOrderInfo);
                        }else if(type.equals("refund")){
                            helpOrderInfo.setPay_status("申请退款中");
                        } else if (type.equals("pay")){
                            helpOrderInfo.setPay_status("交易成功");
                        }
                }
                if(helpAdpater != null){
                    helpAdpater.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Message 11 sets the order returned by the current tab adapter's getOrder() to the same paid
     * label used for "pay" results, then redraws. AUTOLOGINWHAT carries the request tag in obj,
     * and the matching fetch is reissued.
     */
    Handler hand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 11:
                    if(type == 1){
                        if(helpAdpater != null){
                            HelpOrder order = helpAdpater.getOrder();
                            if(order != null){
                                order.setPay_status("交易成功");
                                helpAdpater.notifyDataSetChanged();
                            }
                        }
                    }else if (type == 2){
                        if(productAdapter != null){
                            HelpOrder order = productAdapter.getOrder();
                            if(order != null){
                                order.setPay_status("交易成功");
                                productAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case AutoLogon.AUTOLOGINWHAT:
                    if (msg.obj.equals("help_order_tag")){
                        getHelpOrderList();
                    }else if (msg.obj.equals("product_order_tag")){
                        getProductOrderList();
                    }
                    break;
            }
        }
    };

}
