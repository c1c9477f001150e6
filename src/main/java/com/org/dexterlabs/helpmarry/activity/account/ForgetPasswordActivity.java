/*
 * Collects a phone number and an SMS code for password recovery, then passes both to the
 * new-password screen. The code button checks that the phone field is filled, disables itself and
 * sends a GET request. StrListener hands the reply to getSendSmsMessage, which either restores the
 * button or gives it to a VerifyCode helper. The confirm button only checks that both fields are
 * non-empty before it starts NewPasswordActivity with "phone" and "code" extras. The helper
 * created on a successful send is cancelled in onDestroy.
 */
package com.org.dexterlabs.helpmarry.activity.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.ErrorMessage;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.VerifyCode;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

public class ForgetPasswordActivity extends BaseActivity {
    Button bt_verCode, bt_confirm;
    EditText et_tel, et_verCode;
    /**
     * tel and verCode hold the field text read by the latest phoneisok and codeisok calls, and
     * later reads use those values.
     */
    String tel, verCode, distinguishPage;
    VerifyCode ver;
    LinearLayout codeLinear, linear;
    ImageView img_back;
    TextView tv_login, tv_titleName;
    VolleyAccess voll;
    /**
     * Intent extra keys, plus the page identifiers that init compares against to choose the title.
     */
    public static final String PAGENAME = "pageName";
    public static final String TEL = "tel";
    public static final String PAGEFORGET = "ForgetPassword";
    public static final String PAGEBINGDING = "BindingNumber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_number_layout);
        setImmerseLayout();
        init();
    }

    /**
     * Wires every clickable view to the single listener lis and links the two inputs to the outer
     * layout for focus handling.
     */
    public void init() {
        tv_titleName = (TextView) findViewById(R.id.tv_titlename);
        distinguishPage = getIntent().getStringExtra(PAGENAME);
        distinguishPage = PAGEFORGET;
        if (distinguishPage.equals(PAGEFORGET))
            tv_titleName.setText("忘记密码");
        else if (distinguishPage.equals(PAGEBINGDING))
            tv_titleName.setText("绑定账号");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(lis);
        tv_login = (TextView) findViewById(R.id.tv_titlelogin);
        tv_login.setOnClickListener(lis);
        bt_verCode = (Button) findViewById(R.id.bt_vercode);
        bt_verCode.setOnClickListener(lis);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(lis);
        et_tel = (EditText) findViewById(R.id.et_tel);
        linear = (LinearLayout) findViewById(R.id.linear);
        codeLinear = (LinearLayout) findViewById(R.id.lin_code);
        et_verCode = (EditText) findViewById(R.id.et_vercode);
        EditTextFocuseUtil util = new EditTextFocuseUtil(this, et_tel, et_verCode, linear, getResources().getString(R.string.binding_tel));
        util.edittextDofocuse();
        voll = new VolleyAccess(this, getApplication());
        setTextType();
    }

    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_login);
        util.setTypeFace(tv_titleName);
        util.setTypeFace(bt_confirm);
        util.setTypeFace(bt_verCode);
        util.setTypeFace(et_tel);
        util.setTypeFace(et_verCode);
    }

    /**
     * One listener serves all four views and dispatches on the view id. Unknown ids are ignored.
     */
    View.OnClickListener lis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_titlelogin:
                    gotoLogin();
                    break;
                case R.id.bt_vercode:
                    // phoneisok also stores the field text in tel, so it must run before the
                    // request query is built from tel.
                    if (phoneisok()) {
                        // The button stays disabled until a reply arrives, which blocks a second
                        // send. getSendSmsMessage re-enables it only on status 1 or an unreadable
                        // reply.
                        bt_verCode.setText("正在发送...");
                        bt_verCode.setClickable(false);
                        bt_verCode.setBackgroundResource(R.drawable.buttons2);
                        voll.loadGetStr("http://helpmarry.example/help/api/sms/sms.php?mobile=" + tel + "&type=wj", "send_sms_tag", new StrListener());
                    }
                    break;
                case R.id.bt_confirm:
                    judgeTelAndVerCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Because of the short-circuit &&, codeisok is not evaluated when the phone is empty, so only
     * one error shows at a time.
     */
    public void judgeTelAndVerCode() {    //判断手机号码和验证码是否输入正确
        if (phoneisok() && codeisok()) {
            gotoNewPassword();
        }
    }

    /**
     * Handles the reply first, then cancels the "send_sms_tag" queue used by the request.
     */
    private class StrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            getSendSmsMessage(result);
            voll.cancalQueue("send_sms_tag");
        }
    }

    /**
     * Status 1 counts as failure: the button is restored and the server message is shown. Status 0
     * hands the button to VerifyCode. Any other status leaves the button disabled with its sending
     * text. A parse error, or an empty reply for which Gson returns null, lands in the catch block
     * and restores the button without a message.
     */
    private void getSendSmsMessage(String result) {
        try {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(result, JsonObject.class);
            if (json.getStatus() == 1) {
                bt_verCode.setText("获取验证码");
                bt_verCode.setClickable(true);
                bt_verCode.setBackgroundResource(R.drawable.buttons);
                Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            } else if (json.getStatus() == 0) {
                ver = new VerifyCode(bt_verCode);
                ver.setButton(this);
            }
        } catch (Exception e) {
            bt_verCode.setText("获取验证码");
            bt_verCode.setClickable(true);
            bt_verCode.setBackgroundResource(R.drawable.buttons);
        }
    }


    public void gotoRegisterSetpwd(String tel) {   //跳转到注册密码页面
        Intent intent = new Intent(this, RegisterSetpwdActivity.class);
        intent.putExtra(TEL, tel);
        intent.putExtra(PAGENAME, "BindingSetpwd");
        startActivity(intent);
    }

    /**
     * Uses the tel and verCode values from the last validation. Registers this screen with
     * SysApplication, on which NewPasswordActivity calls exit after logging in.
     */
    public void gotoNewPassword() {
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("phone", tel);
        intent.putExtra("code", verCode);
        startActivity(intent);
        SysApplication.getInstance().addActivity(this);
    }

    public void gotoLogin() {     //跳转到登录页面
        finish();
    }

    /**
     * Only emptiness is checked: any non-empty text passes. An empty field gets an error shown
     * inside linear, and the method returns false.
     */
    private boolean phoneisok() {
        tel = et_tel.getText().toString();
        boolean bl = true;
        if (tel == null || tel.equals("")) {
            bl = false;
            ErrorMessage.setErrorMessage(et_tel, "电话号码不能为空", linear, this);
        }
        return bl;
    }

    private boolean codeisok() {
        verCode = et_verCode.getText().toString();
        boolean bl = true;
        if (verCode == null || verCode.equals("")) {
            bl = false;
            ErrorMessage.setErrorMessage(et_verCode, "验证码不能为空", codeLinear, this);
        }
        return bl;
    }

    /**
     * Cancels the VerifyCode helper, but only if a send succeeded and created one.
     */
    @Override
    protected void onDestroy() {
        if (ver != null)
            ver.cancleHandler();
        super.onDestroy();
    }

}
