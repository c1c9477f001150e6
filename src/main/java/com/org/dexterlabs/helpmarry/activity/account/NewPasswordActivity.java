/*
 * Takes the phone and verification code passed in the intent and has the user enter and confirm a
 * new password. It sends the password MD5-hashed to the reset endpoint and, on success, logs in
 * automatically with the same hash. judgeNewPassword validates the input and requestUpdate sends
 * the reset. StrListener passes the reply to getSetPwdAndPhoneMsg, which calls autoLogon.
 * LoginStrListener then feeds getAutoLogonMsg, which stores the session in the "user" preferences
 * and opens the main page. requestUpdate sets voll and md5pwd, and autoLogon reuses them, so
 * autoLogon must run after it.
 */
package com.org.dexterlabs.helpmarry.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Budget;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.User;
import com.org.dexterlabs.helpmarry.model.Wedding;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.ErrorMessage;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewPasswordActivity extends BaseActivity {
    Button bt_confirm;
    EditText et_pwd, et_confirmpwd;
    VolleyAccess voll;
    /**
     * pwd is set by judgeNewPassword and md5pwd by requestUpdate. phone and code come from the
     * intent.
     */
    String pwd, code, phone, md5pwd;
    TextView tv_login, tv_titleName;
    private final static int WHAT = 101;
    LinearLayout linear, confirmpwdlinear;
    /**
     * These keep Java's default 0.0 unless assigned, and autoLogon sends them as text such as
     * "0.0".
     */
    double latitude, longitude;
    private LocationClient mLocationClient;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_setpwd_layout);
        setImmerseLayout();
        init();

    }

    /**
     * The phone and code extras go unchanged into both server requests, and they are null if the
     * caller did not supply them. Each focus helper pairs one password field with the other.
     */
    public void init() {
        tv_titleName = (TextView) findViewById(R.id.tv_titlename);
        tv_login = (TextView) findViewById(R.id.tv_titlelogin);
        tv_login.setVisibility(View.GONE);
        tv_titleName.setText("输入新密码");
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        linear = (LinearLayout) findViewById(R.id.liner_pwd);
        confirmpwdlinear = (LinearLayout) findViewById(R.id.ll_confirmpwd);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        EditTextFocuseUtil util = new EditTextFocuseUtil(this, et_pwd, et_confirmpwd, linear, getResources().getString(R.string.binding_password));
        util.edittextDofocuse();
        EditTextFocuseUtil util2 = new EditTextFocuseUtil(this, et_confirmpwd, et_pwd, confirmpwdlinear, getResources().getString(R.string.binding_confirmpsd));
        util2.edittextDofocuse();
        Intent getintent = getIntent();
        phone = getintent.getStringExtra("phone");
        code = getintent.getStringExtra("code");
        setTextType();
    }

    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_login);
        util.setTypeFace(tv_titleName);
        util.setTypeFace(bt_confirm);
        util.setTypeFace(et_confirmpwd);
        util.setTypeFace(et_pwd);
    }

    /**
     * Returns the field text. An empty field gives an empty string, which isPasword rejects.
     */
    public String outputNewPassword() { //输出新密码信息
        return et_pwd.getText().toString() == null ? null : et_pwd.getText().toString();
    }

    public String outputComfirmNewPassword() { // 获取确认密码
        return et_confirmpwd.getText().toString() == null ? null : et_confirmpwd.getText().toString();
    }

    /**
     * Example: "abc123" with confirmation "abc123" passes and calls requestUpdate. "abc12" fails
     * the length rule, so the field is cleared with a hint. "abc123" with "abc124" keeps the
     * password and flags the confirmation field.
     */
    public void judgeNewPassword() { // 判断新密码和确认密码
        pwd = outputNewPassword();
        String confirmPwd = outputComfirmNewPassword();
        if (pwd != null && confirmPwd != null) {  //判断密码是否正确
            if (!isPasword(pwd)) {
                passwordError(pwd);
            } else if (isTheSame(pwd, confirmPwd))  //判断密码和确认密码是否一致
                requestUpdate();      //密码正确请求服务器修改密码
            else ErrorIsNotSame();
        } else {
            passwordError(pwd);
        }
    }

    /**
     * Accepts only 6 to 16 ASCII letters or digits. "pass1234" passes, while "pass_1234"
     * (underscore) and "abc" (too short) fail.
     */
    public boolean isPasword(String pwd) {
        Pattern pa = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher ma = pa.matcher(pwd);
        return ma.matches();
    }

    /**
     * A new VolleyAccess is created for each reset and kept in voll for autoLogon and onDestroy.
     * md5pwd is kept so the login request sends the same hash.
     */
    private void requestUpdate() {
        voll = new VolleyAccess(this, getApplication());
        md5pwd = Encryption.md5(pwd);
        voll.loadGetStr("https://helpmarry.example/help/api/user/wj.php?mobile=" + phone + "&password=" + md5pwd + "&code=" + code, "forget_pwd_tag", new StrListener());
    }

    /**
     * Cancels the reset tag before handling the reply.
     */
    private class StrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            voll.cancalQueue("forget_pwd_tag");
            getSetPwdAndPhoneMsg(result);
        }
    }

    /**
     * Status 1 is failure and shows the server message. Every other status is treated as success
     * and starts autoLogon. An unparseable or empty reply (null json) ends in the catch block.
     */
    private void getSetPwdAndPhoneMsg(String result) {
        Gson gson = new Gson();
        try {
            Log.i("message", "changge---->" + result);
            JsonObject json = gson.fromJson(result, JsonObject.class);
            if (json.getStatus() == 1)
                Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(this, "设置密码成功", Toast.LENGTH_LONG).show();
                autoLogon();
            }
        } catch (Exception e) {
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the credentials as POST parameters. lng and lat are the doubles written as decimal
     * text, and device is always "android".
     */
    private void autoLogon() {
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("mobile", phone);
        parmap.put("password", md5pwd);
        parmap.put("lng", "" + longitude);
        parmap.put("lat", "" + latitude);
        parmap.put("device", "android");
        voll.loadPostStr("https://helpmarry.example/help/api/user/login.php", "log_tag", new LoginStrListener(), parmap);
    }

    /**
     * Status 1 shows the server message and status 0 stores the session, while other statuses do
     * nothing. A missing body or user throws, which shows the generic error, and nothing is
     * written because commit comes last.
     */
    private void getAutoLogonMsg(String result) {
        Gson gson = new Gson();
        try {
        JsonObject json = gson.fromJson(result, JsonObject.class);
        int status = json.getStatus();
        if (status == 1) {
            Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
        } else if (status == 0) {
            Body body = json.getBody();
            String token = body.getAccess_token();
            User user = body.getUser();
            String id = user.getId();
            Wedding wedding = body.getWedding();
            Budget budget = body.getBudget();
            SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("name", user.getMobile());    //将账号存放在preference中
            // Hashing pwd again gives the same value as md5pwd.
            editor.putString("pwd", Encryption.md5(pwd));      //将密码存放在preference中
            editor.putString("token", token);      //将token存放在preference中
            editor.putString("id", id);      //将id存放在preference中
            editor.putString("nick", user.getNick());      //将昵称存放在preference中
            editor.putString("rongyun_token", body.getRongyun_token());
            if (wedding != null) {
                // Names are saved only when the wedding has a non-empty id. They arrive
                // URL-encoded and are decoded as UTF-8, so "a%20b" becomes "a b".
                if (wedding.getId() != null && !wedding.getId().equals("")) {
                    String wife = wedding.getWife();
                    String husband = wedding.getHusband();
                    try {
                        wife = wife == null ? null : URLDecoder.decode(wife, "UTF-8");
                        husband = husband == null ? null : URLDecoder.decode(husband, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    editor.putString("wife", wife);
                    editor.putString("husband", husband);
                    editor.putString("weddingDay", wedding.getDay());
                }
            }
            if (budget != null) {
                // Same rule as the wedding: the total is stored only when the budget has a
                // non-empty id.
                if (budget.getId() != null && !budget.getId().equals(""))
                    editor.putInt("sumBudget", budget.getBudget());
            }
            // commit writes synchronously, so the stored values exist before the main page starts.
            editor.commit();
            Intent intent = new Intent(this, MainPageActivity.class);
            startActivity(intent);
            // Closes the activities registered with SysApplication, then this one.
            SysApplication.getInstance().exit();
            finish();
        }
        } catch (Exception e) {
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
        }
    }

    private class LoginStrListener implements Response.Listener<String> {
        @Override
        public void onResponse(String result) {
            getAutoLogonMsg(result);
        }
    }

    /**
     * Builds a request with a scan span of 0, high accuracy, gcj02 coordinates, GPS on and no
     * address. mLocationClient must exist before this runs.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//设置坐标类型
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为0ms
        option.setIsNeedAddress(false);//返回的定位结果不包含地址信息
        option.setOpenGps(true);//打开GPS
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Clearing the text makes the hint visible. Empty or null input gets the empty-password hint,
     * and other input gets the format hint. The container switches to the inputboxrong background.
     */
    public void passwordError(String pwd) { //验证密码错误
        EditTextFocuseUtil.EditTextLoseFocuse(et_pwd);
        et_pwd.setText("");
        linear.setBackgroundResource(R.drawable.inputboxrong);
        if (pwd == null || pwd.equals("")) {
            et_pwd.setHint("密码不能为空");
        } else {
            et_pwd.setHint("请输入正确的密码");
        }
        et_pwd.setHintTextColor(getResources().getColor(R.color.redback));
    }

    public void ErrorIsNotSame() { //密码不一致提示
        ErrorMessage.setErrorMessage(et_confirmpwd, "密码不一致", confirmpwdlinear, this);
    }

    public boolean isTheSame(String pwd, String confirmPwd) { //判断密码是否一致
        return pwd.equals(confirmPwd);
    }


    public void gotoLoginPage() {  //跳转到登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Handles clicks by view id. Ids not listed are ignored.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_titlelogin:
                gotoLogin();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_confirm:
                judgeNewPassword();
                break;
        }
    }

    /**
     * msg.obj must be a Boolean, or the cast throws. true opens the login page and closes this
     * screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean bl = (Boolean) msg.obj;
            if (bl) {
                gotoLogin();
                finish();
            }
        }
    };

    /**
     * voll stays null until a reset is sent. Only the reset tag is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voll != null)
            voll.cancalQueue("forget_pwd_tag");
    }
}
