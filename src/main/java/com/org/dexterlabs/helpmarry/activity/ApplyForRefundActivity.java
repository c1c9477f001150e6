/*
 * Lets the user request a refund for an order passed in through the launching Intent. onCreate
 * looks up the views and builds the request helper and dialog. setViewInfo then reads the "order"
 * parcelable and the "type" string and shows the order number. Tapping bt_next shows the dialog
 * and sends a GET request tagged "refund_tag". The success listener calls cancalQueue with that
 * tag and passes the body to getRefundRequestMessage. That method either finishes the screen,
 * shows the server's error, or starts an auto login whose handler message sends the same request
 * again.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

/**
 * 申请退款页面
 */
public class ApplyForRefundActivity extends BaseActivity {
    EditText et_order_id,et_money;
    TextView tv_pageName,tv_right;
    VolleyAccess voll;
    TransparencyDialog dialog;
    /**
     * Set only from the "order" extra in setViewInfo; while it is null, refundRequest sends
     * nothing.
     */
    HelpOrder order;
    /**
     * Comes from the "type" extra and is sent as the type parameter; when it equals "product", a
     * successful refund also sets result code 2 before finishing.
     */
    String type;
    /**
     * Only messages with what == AutoLogon.AUTOLOGINWHAT are acted on: they send the refund request again. This
     * handler is passed to autoLogin below, and any other code is ignored.
     */
    Handler hand=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case AutoLogon.AUTOLOGINWHAT:
                    refundRequest();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init finds every view with
        // findViewById.
        setContentView(R.layout.apply_for_refund_layout);
        setImmerseLayout();
        init();
        // Runs after init because it writes the order number into et_order_id, which init assigns.
        setViewInfo();
    }

    /**
     * Hides the right-hand title action and creates the VolleyAccess and dialog that click and
     * refundRequest use; setTextType runs last because it needs the fields already assigned.
     */
    private void init(){
        tv_pageName = (TextView)findViewById(R.id.tv_titlename);
        tv_pageName.setText("退款申请");
        tv_right = (TextView)findViewById(R.id.tv_titlelogin);
        tv_right.setVisibility(View.GONE);
        et_money = (EditText)findViewById(R.id.et_money);
        et_order_id = (EditText)findViewById(R.id.et_order_id);
        voll = new VolleyAccess(this,getApplication());
        dialog=new TransparencyDialog(this);
        setTextType();
    }
    /**
     * Applies the helper's typeface to the title, both inputs and the three field labels.
     */
    private void setTextType(){
        TextTypeFaceUtil textUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        // 设置导航条字体
        textUtil.setTypeFace(tv_pageName);
        // 设置输入框 EditText
        textUtil.setTypeFace(et_money);
        textUtil.setTypeFace(et_order_id);

        // 设置 TextView
        TextView attention = (TextView)findViewById(R.id.attention);
        TextView order_id = (TextView)findViewById(R.id.order_id);
        TextView money = (TextView)findViewById(R.id.money);
        textUtil.setTypeFace(attention);
        textUtil.setTypeFace(money);
        textUtil.setTypeFace(order_id);

    }
    private void setViewInfo(){
        // If the caller passed no "order" extra, the order id field stays empty and no request can
        // be sent.
        order=(HelpOrder) getIntent().getParcelableExtra("order");
        type=getIntent().getStringExtra("type");
        if (order!=null){
            et_order_id.setText(order.getOrder_num());
        }
    }
    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.bt_next:
                // The dialog is shown before the request. It is dismissed on success, on an
                // error reply or on a network error.
                if (dialog!=null){
                    dialog.show();
                }
                refundRequest();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
    /**
     * Called from click and again from hand after an auto login, so both paths send identical
     * parameters.
     */
    private void refundRequest(){
        if (voll!=null&&order!=null){
            // The amount sent is order.getTradeAmount(), not the text typed into et_money, and the
            // ids come from the order object rather than the order id field.
            voll.loadGetStr("https://api.service.example/help/api/refund/refund.php" +
                    "?access_token="+ Util.getToken(this) +
                    "&type="+type+
                    "&order_id="+order.getId()+
                    "&user_id="+Util.getUserID(this)+
                    "&tradeAmount="+order.getTradeAmount(),
                    "refund_tag",
                    new RefundStrListener(),
                    new StrErrListener());
        }
    }
    /**
     * Status 1 is an error. An "invalid token" message triggers an auto login with the
     * "refund_tag" tag; any other message is shown as a toast. Status 0 is success, and any other
     * status is ignored. An exception while parsing is caught, the dialog is dismissed and a toast is shown.
     */
    public void getRefundRequestMessage(String response){
        try{
            Log.i("message", "-----refund----" + response);
            Gson gs=new Gson();
            // Malformed JSON makes Gson throw, which lands in the catch below; a null result skips
            // every branch.
            JsonObject js=gs.fromJson(response, JsonObject.class);
            if (js!=null){
                int status=js.getStatus();
                if (status==1){
                    String error=js.getMessage();
                    if (error!=null&&error.equals("invalid token")){
                        AutoLogon auto=new AutoLogon();
                        // The dialog is not dismissed on this path; it stays up while autoLogin
                        // runs, and hand later calls refundRequest again.
                        auto.autoLogin(this, (ApplicationController) getApplication(),hand,"refund_tag");
                    }else{
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }
                }else if (status==0){
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "申请退款成功", Toast.LENGTH_SHORT).show();
                    // Only product refunds report back with result code 2 and the "refund" type
                    // extra; other types finish without setting a result.
                    if (type!=null&&type.equals("product")){
                        Intent intent=new Intent(this,
                                OrederDetailsActivity.class);
                        intent.putExtra("type", "refund");
                        setResult(2, intent);
                    }
                    finish();
                }
            }
        }catch (Exception e){
            if (dialog!=null){
                dialog.dismiss();
            }
            Toast.makeText(this, "申请退款失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles a network or HTTP failure: dismisses the dialog, calls cancalQueue with the tag, and
     * shows VolleyErrorHelper's message for a long toast.
     */
    private class StrErrListener implements com.android.volley.Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            if (dialog!=null){
                dialog.dismiss();
            }
            if (voll!=null){
                voll.cancalQueue("refund_tag");
            }
            Toast.makeText(ApplyForRefundActivity.this, VolleyErrorHelper.getMessage(error, ApplyForRefundActivity.this),Toast.LENGTH_LONG).show();
        }
    }
    private class RefundStrListener implements com.android.volley.Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            if (voll!=null){
                // The tag is passed to cancalQueue before the body is parsed, so a retry started
                // during parsing runs under the same tag.
                voll.cancalQueue("refund_tag");
            }
            getRefundRequestMessage(response);
        }
    }
}
