/*
 * Validates a phone number, asks the server to text a verification code to it, and once a code is
 * entered passes the phone, the code and the two incoming flags on to RegisterSetpwdActivity.
 * onCreate reads the flags, and init binds the views and creates the one VolleyAccess that click,
 * the listener and onDestroy share. The get-code button is disabled while the request tagged
 * "send_sms_tag" is pending. StrListener re-checks the phone, and getSendSmsMessage either
 * restores the button or hands it to VerifyCode. The same tag is cancelled on response and in
 * onDestroy.
 */
package com.org.dexterlabs.helpmarry.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.ErrorMessage;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.VerifyCode;
import com.org.dexterlabs.helpmarry.tools.VerifyPhone;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

public class RegisterSetPhoneActivity extends BaseActivity {
    ImageView imgBack;
    TextView tvTitle;
    TextView tvLogin;
    Button butOk;
    Button butGetcode;
    EditText etPhone;
    EditText etCode;
    String phone;
    String code;
    /**
     * Read from the extra "choose" (false when absent) but forwarded under the key "roleChoose",
     * which is the key RegisterSetpwdActivity reads.
     */
    Boolean roleChoose;
    LinearLayout phonelayout;
    LinearLayout codelayout;
    /**
     * Forwarded unchanged; RegisterSetpwdActivity uses it to decide whether to add "isLog" when it
     * opens the main page.
     */
    boolean fromDialog;
    /**
     * Only assigned after a send request returns a status other than 1.
     */
    VerifyCode ver;//获得验证码的utils

    VolleyAccess voll;/////////////////////volley调用的工具类

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_setphone_layout);
        //沉锦状态栏
        setImmerseLayout();
        //添加Activity
        SysApplication.getInstance().addActivity(this);
        Intent roleintent=getIntent();
        roleChoose=roleintent.getBooleanExtra("choose",false);
        fromDialog=roleintent.getBooleanExtra("fromDialog",false);
        init();
        tvTitle.setText("注册");
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_titlelogin:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                //退出对应得Activity
                SysApplication.getInstance().exit();
                break;
            case R.id.but_ok:
                // phoneisok also refreshes the phone field, so the number forwarded is the one in
                // the box at tap time, not necessarily the one used to request the code.
                if(phoneisok()){
                    code=etCode.getText().toString();
                    // The next screen starts only when VerifyCode.codeIsOk accepts the code;
                    // otherwise this tap ends here.
                    if(VerifyCode.codeIsOk(code,this)){
                        Intent intent=new Intent(this,RegisterSetpwdActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("roleChoose",roleChoose);
                        intent.putExtra("code",code);
                        intent.putExtra("fromDialog",fromDialog);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.but_get_code:
                if(phoneisok()){
                    // Disabling and restyling the button before sending stops repeated taps from
                    // firing extra SMS requests; StrListener or getSendSmsMessage puts it back.
                    butGetcode.setText("正在发送...");
                    butGetcode.setClickable(false);
                    butGetcode.setBackgroundResource(R.drawable.buttons2);
                    // The number is appended to the query as typed, after phoneisok has accepted
                    // it; the tag lets this request be cancelled later.
                    voll.loadGetStr( "http://app.example/help/api/sms/sms.php?mobile=" + phone+"&type=zc","send_sms_tag",new StrListener());
                    Log.i("message", "phone---->" + phone);
                }
                break;
        }
    }

    private boolean phoneisok() {
        // Stores the text in the phone field as a side effect. An empty box short-circuits before
        // VerifyPhone.isPhone is called, and either failure shows the message beside the phone
        // layout and returns false.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || !VerifyPhone.isPhone(this,phone)) {
            ErrorMessage.setErrorMessage(etPhone, "电话号码格式不正确", phonelayout, this);
            return false;
        }
        return true;
    }

    private void init() {
        phonelayout = (LinearLayout) findViewById(R.id.ll_phone);
        codelayout = (LinearLayout) findViewById(R.id.ll_code);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvLogin = (TextView) findViewById(R.id.tv_titlelogin);
        tvTitle = (TextView) findViewById(R.id.tv_titlename);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode=(EditText)findViewById(R.id.et_code);
        EditTextFocuseUtil util=new EditTextFocuseUtil(this,etPhone,etCode,phonelayout,getResources().getString(R.string.register_phone_hint));
        util.edittextDofocuse();
        butOk = (Button) findViewById(R.id.but_ok);
        butGetcode=(Button)findViewById(R.id.but_get_code);
        // Created once here; click, StrListener and onDestroy all use this instance.
        voll=new VolleyAccess(this,getApplication());////volley调用的工具类
        setTextType();
    }

    private void setTextType() {
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tvLogin);
        util.setTypeFace(tvTitle);
        util.setTypeFace(butGetcode);
        util.setTypeFace(butOk);
        util.setTypeFace(etCode);
        util.setTypeFace(etPhone);
    }

    //验证码发送声明volley调用的listener类
    private class StrListener implements Response.Listener<String>{
        /**
         * Re-runs phoneisok on the current text: if the box was edited to an invalid number while
         * the request was in flight, the response is not parsed and the button is re-enabled
         * instead.
         */
        @Override
        public void onResponse(String result) {
            Log.i("result",result);
            voll.cancalQueue("send_sms_tag");
            if(phoneisok()){
                getSendSmsMessage(result);
            }else{
                butGetcode.setText("获取验证码");
                butGetcode.setClickable(true);
                butGetcode.setBackgroundResource(R.drawable.buttons);
            }
        }
    }
    //获得发送验证码方法
    private void getSendSmsMessage(String result) {
        try{
            Gson gson=new Gson();
            Log.i("result","result---->" + result);
            JsonObject json=gson.fromJson(result,JsonObject.class);
            // Status 1 is handled as a refusal: the button is restored and the server's message is
            // shown. Any other status starts the VerifyCode handling on the button.
            if(json.getStatus()==1){
                butGetcode.setText("获取验证码");
                butGetcode.setClickable(true);
                butGetcode.setBackgroundResource(R.drawable.buttons);
                Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            }else{
                ver=new VerifyCode(butGetcode);
                ver.setButton(this);
            }
        }catch (Exception e){
            // Reached on malformed JSON, including a null result from Gson for an empty body,
            // which then fails at getStatus; the button is re-enabled so the user can retry.
            butGetcode.setText("获取验证码");
            butGetcode.setClickable(true);
            butGetcode.setBackgroundResource(R.drawable.buttons);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending send so StrListener does not run against a destroyed screen.
        voll.cancalQueue("send_sms_tag");
    }

}
