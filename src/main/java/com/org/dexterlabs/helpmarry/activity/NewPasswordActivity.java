/*
 * Final step of a password reset: it reads the new password twice, validates it, and sends its MD5
 * hash together with the phone number and code from the launching Intent to the reset endpoint. On
 * success it logs in again with the same hash and the device location, stores the session in the
 * "user" SharedPreferences, and opens the main page. A location client started in init fills
 * latitude and longitude asynchronously, so the login sends 0.0 for both if no fix has arrived
 * yet. Control runs judgeNewPassword, then requestUpdate, getSetPwdAndPhoneMsg, autoLogon and
 * getAutoLogonMsg, each step started by the previous one's response.
 */
package com.org.dexterlabs.helpmarry.activity;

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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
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

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewPasswordActivity extends BaseActivity {
    EditText et_confirmpwd, et_pwd;
    Button bt_confirm;
    TextView tv_titleName, tv_login;
    LinearLayout linear, confirmpwdlinear;
    VolleyAccess voll;
    private static final int WHAT = 101;
    String code;
    String phone;
    /**
     * Set by requestUpdate and reused by autoLogon, so the login always sends the same hash the
     * reset just stored.
     */
    String md5pwd;
    /**
     * Stay 0.0 until the location listener fires; autoLogon sends them as strings, for example
     * "0.0".
     */
    double latitude, longitude;
    String pwd;
    /**
     * Mode and coordinate type handed to the location options in initLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_setpwd_layout);
        setImmerseLayout();
        init();
    }

    public void init() {
        tv_titleName = (TextView) findViewById(R.id.tv_titlename);
        tv_login = (TextView) findViewById(R.id.tv_titlelogin);
        tv_titleName.setText("输入新密码");
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        linear = (LinearLayout) findViewById(R.id.liner_pwd);
        confirmpwdlinear = (LinearLayout) findViewById(R.id.ll_confirmpwd);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);

        EditTextFocuseUtil util = new EditTextFocuseUtil(this,
                et_pwd, et_confirmpwd, linear,
                getResources().getString(R.string.binding_password));
        util.edittextDofocuse();
        EditTextFocuseUtil util2 = new EditTextFocuseUtil(this, et_confirmpwd, et_pwd,
                confirmpwdlinear, getResources().getString(
                R.string.binding_confirmpsd));
        util2.edittextDofocuse();

        Intent getintent = getIntent();
        phone = getintent.getStringExtra("phone");
        code = getintent.getStringExtra("code");

        // Location is requested as soon as the screen opens, so a fix has the most time to arrive
        // before the login request.
        orientation();
        setTextType();
    }

    private void setTextType() {
        TextTypeFaceUtil util = TextTypeFaceUtil
                .getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tv_login);
        util.setTypeFace(tv_titleName);
        util.setTypeFace(bt_confirm);
        util.setTypeFace(et_confirmpwd);
        util.setTypeFace(et_pwd);
    }

    public String outputNewPassword() {
        String pwd = et_pwd.getText().toString() == null ? null : et_pwd
                .getText().toString();
        return pwd;
    }


    public String outputComfirmNewPassword() {
        String confirmPwd = et_confirmpwd.getText().toString() == null ? null
                : et_confirmpwd.getText().toString();
        return confirmPwd;
    }

    /**
     * Checks run in order: the pattern first, then equality. Example: "abc12" fails the pattern
     * because it has 5 characters, so passwordError runs; "abc123" with a confirmation of "abc124"
     * passes the pattern but reaches ErrorIsNotSame.
     */
    public void judgeNewPassword() {
        pwd = outputNewPassword();
        String confirmPwd = outputComfirmNewPassword();

        if (pwd == null || confirmPwd == null) {
            passwordError(pwd);
        } else {
            if (!isPasword(pwd)) {
                passwordError(pwd);
            } else {
                if (isTheSame(pwd, confirmPwd)) {
                    requestUpdate();
                } else {
                    ErrorIsNotSame();
                }

            }
        }
    }

    public boolean isPasword(String pwd) {
        // Accepts 6 to 16 ASCII letters or digits only, so "pass_word1" is rejected for its
        // underscore and a 17-character entry for its length.
        Pattern pa = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher ma = pa.matcher(pwd);
        return ma.matches();
    }

    private void requestUpdate() {
        // The VolleyAccess created here is the one autoLogon reuses, which works because autoLogon
        // only runs after this request succeeds.
        voll = new VolleyAccess(this, getApplication());
        md5pwd = Encryption.md5(pwd);
        // The phone, hash and code are concatenated into the query string as they are, under the
        // tag "forget_pwd_tag".
        voll.loadGetStr("https://api.example/help/api/user/wj.php?mobile="
                + phone + "&password=" + md5pwd + "&code="
                + code, "forget_pwd_tag", new StrListener());
    }

    private class StrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            getSetPwdAndPhoneMsg(result);

        }

    }

    private void getSetPwdAndPhoneMsg(String result) {
        Gson gson = new Gson();
        try {
            Log.i("message", "changge---->" + result);
            JsonObject json = gson.fromJson(result, JsonObject.class);
            // Status 1 shows the server's message; any other status counts as success and triggers
            // the follow-up login. A null result throws inside the try and ends in the generic
            // error toast.
            if (json.getStatus() == 1) {
                Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "设置密码成功", Toast.LENGTH_LONG).show();
                autoLogon();
            }
        } catch (Exception e) {
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
        }
    }

    private void autoLogon() {
        // Login parameters reuse the phone number from the Intent and the hash from requestUpdate,
        // together with the most recent location values.
        HashMap<String, String> parmap = new HashMap<String, String>();
        parmap.put("mobile", phone);
        parmap.put("password", md5pwd);
        parmap.put("lng", longitude + "");
        parmap.put("lat", latitude + "");
        parmap.put("device", "android");
        voll.loadPostStr("https://api.example/help/api/user/login.php", "log_tag", new LoginStrListener(), parmap);
    }

    private class LoginStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            getAutoLogonMsg(result);

        }

    }

    private void getAutoLogonMsg(String result) {
        Gson gson = new Gson();
        try {
        JsonObject json = gson.fromJson(result, JsonObject.class);
        // Status 1 shows the server message, 0 stores the session, and any other value does
        // nothing.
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

            // Session values go into the private "user" preferences under fixed keys such as
            // "token", "id" and "rongyun_token".
            SharedPreferences mySharedPreferences = getSharedPreferences(
                    "user", MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("name", user.getMobile());
            // Hashes pwd again, which gives the same value as md5pwd.
            editor.putString("pwd", Encryption.md5(pwd));
            editor.putString("token", token);
            editor.putString("id", id);
            editor.putString("nick", user.getNick());
            editor.putString("rongyun_token", body.getRongyun_token());
            // Wedding names and day are stored only when the wedding has a non-empty id; otherwise
            // those keys keep their earlier values.
            if (wedding != null && wedding.getId() != null
                    && !wedding.getId().equals("")) {

                String wife = wedding.getWife();
                String husband = wedding.getHusband();
                editor.putString("wife", wife);
                editor.putString("husband", husband);
                editor.putString("weddingDay", wedding.getDay());
            }

            if (budget != null && budget.getId() != null
                    && !budget.getId().equals("")) {
                // The budget total is likewise written only for a budget with a non-empty id.
                editor.putInt("sumBudget", budget.getBudget());

            }

            // commit writes synchronously, so the values are saved before the main page is
            // started.
            editor.commit();

            Intent intent = new Intent(this, MainPageActivity.class);
            startActivity(intent);
            // After the main page starts, SysApplication's exit is called and this activity also
            // finishes itself.
            SysApplication.getInstance().exit();
            finish();
        }
        } catch (Exception e) {
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops location updates when the screen goes away; the null check covers the time before
        // orientation has run.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void orientation() {
        // The client is started and asked for a location before the listener is registered, and
        // the listener only copies the coordinates into the fields.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bd) {
                latitude = bd.getLatitude();
                longitude = bd.getLongitude();
            }
        });
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 设置返回的坐标类型
        option.setScanSpan(0);// 间隔为0，只定位一次
        option.setIsNeedAddress(false);// 不需要地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//设置为true，定位sdk内部是一个service，并放到了独立进程。设置为false，在stop的时候定位会被真正stop掉。
        mLocationClient.setLocOption(option);
    }

    /**
     * Assigned in orientation and read in onDestroy.
     */
    private LocationClient mLocationClient;

    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void passwordError(String pwd) {
        EditTextFocuseUtil.EditTextLoseFocuse(et_pwd);
        et_pwd.setText("");
        linear.setBackgroundResource(R.drawable.inputboxrong);
        // The field has just been cleared, so the hint shows the reason: an empty entry gets
        // "密码不能为空", while "abc" gets "请输入正确的密码".
        if (pwd == null || pwd.equals("")) {
            et_pwd.setHint("密码不能为空");
        } else {
            et_pwd.setHint("请输入正确的密码");
        }

        et_pwd.setHintTextColor(getResources().getColor(R.color.redback));
    }

    public void ErrorIsNotSame() {
        ErrorMessage.setErrorMessage(et_confirmpwd, "密码不一致",
                confirmpwdlinear, this);
    }

    public boolean isTheSame(String pwd, String confirmPwd) {
        // An exact, case-sensitive comparison; pwd cannot be null here because judgeNewPassword
        // filters that first.
        return pwd.equals(confirmPwd);
    }

    public void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The view callback dispatches on the clicked id: back closes this screen, the title link
     * opens login, and confirm starts validation.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_titlelogin:
                gotoLogin();
                break;
            case R.id.bt_confirm:
                judgeNewPassword();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast to Boolean; true opens the login page and closes this screen.
            if ((Boolean) msg.obj) {
                gotoLogin();
                finish();

            }

        }
    };

}
