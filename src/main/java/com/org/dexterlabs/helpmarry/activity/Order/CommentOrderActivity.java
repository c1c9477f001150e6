/*
 * Lets the user write a comment on an order, posts it to the server, and hands the order back to
 * the screen that opened it. initView reads the order and a whereFrom origin from the launching
 * intent and attaches textWatcher, which enables the submit button only for 1 to 200 trimmed
 * characters. Pressing the button calls requestComment, which shows a dialog and posts the form,
 * and StrListener or StrErrorListener handles the reply. When the server reports an invalid token,
 * an auto-login runs, and its completion message on handler posts the same comment again.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Order;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.HashMap;

public class CommentOrderActivity extends Activity {

    RelativeLayout title_bar;
    ImageView img_back;
    TextView tv_right;
    TextView tv_pageName;
    TextView tv_hint;
    Button but_ok;
    EditText ed_comment;
    TransparencyDialog dialog;
    VolleyAccess voll;

    /**
     * Parceled order from the intent; its merchant id, id and type go into the posted form, and it
     * is returned to the caller on success.
     */
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        initView();
    }

    private void initView() {

        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_pageName = (TextView) findViewById(R.id.tv_titlename);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        but_ok = (Button) findViewById(R.id.but_ok);
        tv_right = (TextView) findViewById(R.id.tv_titlelogin);
        ed_comment = (EditText) findViewById(R.id.ed_comment);
        title_bar.setBackgroundColor(getResources().getColor(R.color.redback));
        tv_pageName.setText("评价订单");
        tv_pageName.setTextColor(getResources().getColor(R.color.white));
        img_back.setImageDrawable(getResources().getDrawable(R.drawable.back2));
        tv_right.setVisibility(View.GONE);

        // The button starts disabled, and only textWatcher turns it on once valid text is typed.
        ed_comment.addTextChangedListener(textWatcher);
        but_ok.setFocusable(false);
        but_ok.setClickable(false);

        Intent intent = this.getIntent();

        // whereFrom chooses which result intent is sent back after a successful post; if it is
        // missing or matches neither known value, the screen stays open.
        if (intent != null) {
            order = intent.getParcelableExtra("order");
            whereFrom = intent.getStringExtra("whereFrom");
        }

    }

    String whereFrom;

    /**
     * Receives the auto-login completion. On AUTOLOGINWHAT the comment is posted again with the
     * refreshed token, using whatever text ed_comment holds at that moment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 自动登录完成后重新提交评论
                case AutoLogon.AUTOLOGINWHAT:
                    requestComment();
                    break;
            }
        }
    };

    /**
     * Can run more than once, after a button press and again after an auto-login retry, so the
     * VolleyAccess and dialog are created lazily and reused, and the dialog is shown only if it is
     * hidden. Requires order to be non-null, which click checks before calling.
     */
    private void requestComment() {
        if (voll == null) {
            voll = new VolleyAccess(this, (getApplication()));
        }
        if (dialog == null) {
            dialog = new TransparencyDialog(this);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        String url = "https://api.example/help/api/order/comment.php";
        String tag = "comment_order_tag";
        String commentContent = ed_comment.getText().toString();
        // The user id and token come from Util, the rest from order and the typed text; nature
        // carries the order type.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", Util.getUserID(this));
        hashMap.put("merchant_id", order.getMerchant_id());
        hashMap.put("access_token", Util.getToken(this));
        hashMap.put("content", commentContent);
        hashMap.put("order_id", order.getId());
        hashMap.put("nature", order.getType());
        // The request runs under comment_order_tag, the same tag the listeners and onDestroy
        // cancel.
        voll.loadPostStr(url, tag, new StrListener(), hashMap, new StrErrorListener());
    }

    /**
     * Gson parses the reply into JsonObject. Status 0 means the comment was posted and status 1
     * carries an error message; a malformed body ends in the JsonSyntaxException branch.
     */
    private class StrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            voll.cancalQueue("comment_order_tag");
            try {
                JsonObject json = gson.fromJson(response, JsonObject.class);
                int status = json.getStatus();
                // On success the dialog is closed. For a known origin, a result carrying type
                // comment and the order is set and the activity finishes.
                if(status==0){
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    if(!TextUtils.isEmpty(whereFrom)){
                        if(whereFrom.equals("detail")){
                            Intent intent = new Intent(CommentOrderActivity.this,MyOrderDetail.class);
                            intent.putExtra("type","comment");
                            intent.putExtra("order",order);
                            // setResult has to come before finish so the result reaches the
                            // caller.
                            setResult(Activity.RESULT_OK,intent);
                            CommentOrderActivity.this.finish();
                        }else if(whereFrom.equals("list")){
                            Intent intent = new Intent(CommentOrderActivity.this,MyOrder.class);
                            intent.putExtra("type","comment");
                            intent.putExtra("order",order);
                            setResult(Activity.RESULT_OK,intent);
                            CommentOrderActivity.this.finish();
                        }
                    }
                    // The toast also appears when whereFrom matched neither value and the screen
                    // stays open.
                    Toast.makeText(CommentOrderActivity.this,"评论发布成功",Toast.LENGTH_SHORT).show();
                }else if(status==1){
                    String errorMessage = json.getMessage();
                    if(!TextUtils.isEmpty(errorMessage)){
                        // An expired token is not shown to the user. The dialog stays up while
                        // autoLogin runs, and handler then retries the post.
                        if(errorMessage.equals("invalid token")){
                            AutoLogon autoLogon = new AutoLogon();
                            autoLogon.autoLogin(CommentOrderActivity.this,CommentOrderActivity.this.getApplication(),handler,"order_detail_tag");
                        }else{
                            Toast.makeText(CommentOrderActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // On unparsable JSON the dialog is closed and a failure toast appears; the typed
                // text remains, so the user can press again.
                e.printStackTrace();
                if(dialog!=null){
                    dialog.dismiss();
                }
                Toast.makeText(CommentOrderActivity.this,"评论发布失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles network or HTTP failures: it closes the dialog and shows the message that
     * VolleyErrorHelper builds from the error.
     */
    private class StrErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if(dialog!=null){
                dialog.dismiss();
            }
            voll.cancalQueue("comment_order_tag");
            Toast.makeText(CommentOrderActivity.this, VolleyErrorHelper.getMessage(error, CommentOrderActivity.this), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Click handler for the back image and the submit button; a press when no order came with the
     * intent does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                CommentOrderActivity.this.finish();
                break;
            case R.id.but_ok:
                if(order!=null){
                    requestComment();
                }
                break;
        }
    }

    /**
     * Cancels any pending comment request and drops queued handler messages, so a late auto-login
     * message cannot resubmit after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(voll!=null){
            voll.cancalQueue("comment_order_tag");
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Updates the character counter and the button state after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String commentStr = s.toString();
            if (!TextUtils.isEmpty(commentStr)) {
                // Length is measured on the trimmed text, so leading and trailing spaces do not
                // count. Three spaces show 0/200 in red with the button off, and 201 characters
                // show 201/200 in red with the button also off.
                int length = commentStr.trim().length();
                tv_hint.setText(length + "/200");
                if (length <= 200 && length > 0) {
                    tv_hint.setTextColor(CommentOrderActivity.this.getResources().getColor(R.color.hintcolor));
                    but_ok.setBackground(CommentOrderActivity.this.getResources().getDrawable(R.drawable.go_to_comment));
                    but_ok.setFocusable(true);
                    but_ok.setClickable(true);
                } else {
                    tv_hint.setTextColor(Color.parseColor("#e84c3d"));
                    but_ok.setBackground(CommentOrderActivity.this.getResources().getDrawable(R.drawable.go_to_comment_2));
                    but_ok.setFocusable(false);
                    but_ok.setClickable(false);
                }
            }else{
                // An empty field resets the counter to 0/200 and disables the button; the hint
                // keeps the colour it last had.
                but_ok.setBackground(CommentOrderActivity.this.getResources().getDrawable(R.drawable.go_to_comment_2));
                tv_hint.setText("0/200");
                but_ok.setFocusable(false);
                but_ok.setClickable(false);
            }
        }
    };
}
