/*
 * Second registration step: checks the password pair and registers the phone, SMS code and hashed
 * password with a GET request. It then logs in straight away with a POST, saves the session in the
 * "user" SharedPreferences and opens MainPageActivity. The VolleyAccess and the progress dialog
 * are both created only in setPwdAndPhone, so the response handlers depend on that call having
 * run, and onDestroy must null-check voll. md5pwd, set during registration, is reused by
 * autoLogon, and latitude and longitude go into the login request with whatever values they hold.
 * The dialog stays up from the first request until a failure or a completed login dismisses it.
 */
package com.org.dexterlabs.helpmarry.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.User;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.ErrorMessage;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  RegisterSetpwdActivity extends BaseActivity {
    ImageView imgBack;//返回按钮
    TextView tvlogin;//登录按钮
    TextView tvtitle;//标题
    Button butfinish;//完成按钮
    EditText edpwd;//密码编辑框
    EditText edaffirmpwd;//确认密码编辑框
    String phone;//传过来的电话号码
    String code;//传过来的验证码
    String pwd;//密码
    String md5pwd;//md5密码字符
    String affirmpwd;//确认密码
    /**
     * Read from the extra but only written to the log after login.
     */
    boolean roleChoose;
    LinearLayout linear;//密码editext编辑框父级
    LinearLayout afflinear;//确认密码父级
    VolleyAccess voll;
    TransparencyDialog dialog;
    String id;
    String token;
    /**
     * Both stay 0.0 unless the location listener set up in orientation has fired, in which case
     * login sends the last fix.
     */
    double latitude;   //纬度
    double longitude;  //经度
    boolean fromDialog;
    /**
     * Both are applied to the location client by initLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    private LocationClient mLocationClient;//百度定位服务客户端
    /**
     * 用于页面区分
     */
    public static final String PAGEREGISTER="RegisterSetpwd";
    public static final String PAGEBINDING="BindingSetpwd";
    String distinguishPage;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_setpwd);
        //沉锦状态栏
        setImmerseLayout();
        //添加Activity
        SysApplication.getInstance().addActivity(this);
        Intent msgIntent=getIntent();
        phone=msgIntent.getStringExtra("phone");
        code=msgIntent.getStringExtra("code");
        roleChoose=msgIntent.getBooleanExtra("roleChoose",false);
        fromDialog=msgIntent.getBooleanExtra("fromDialog",false);
        //初始化变量
        init();
        tvtitle.setText("设置密码");
    }
    public void click(View v){
        switch(v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_titlelogin:
                Intent loginIntent=new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                //退出对应得Activity
                SysApplication.getInstance().exit();
                break;
            case R.id.but_finish:
                if(pwdIsOk()){
                    setPwdAndPhone();
                }
                break;
        }
    }
    //判断密码是否正确
    private boolean pwdIsOk(){
        // Checks run in a fixed order and only the first failure is reported: both boxes filled,
        // then the format, then equality. For example "abc12" fails the format (five characters),
        // while "abc123" against "abc124" fails only the match. An empty box goes to pwdisnull,
        // which can flag both fields.
        pwd=edpwd.getText().toString();
        affirmpwd=edaffirmpwd.getText().toString();
        if(pwd!=null&&!pwd.equals("")&&affirmpwd!=null&&!affirmpwd.equals("")){
            // Anchored, so the whole password must be 6 to 16 ASCII letters or digits; any other
            // character, including a space, fails.
            Pattern pa=Pattern.compile("^[a-zA-Z0-9]{6,16}$");
            Matcher ma=pa.matcher(pwd);
            if(!ma.matches()){
                ErrorMessage.setErrorMessage(edpwd, "密码格式不正确", linear, this);
            }else if(!pwd.equals(affirmpwd)){
                ErrorMessage.setErrorMessage(edaffirmpwd, "密码不一致", afflinear, this);
            }else{
                return true;
            }
        }else{
            pwdisnull();
        }
        return false;
    }
    //判断是否为空
    private void pwdisnull(){
        // The two checks are independent, so when both boxes are empty both fields show an error.
        if(pwd==null||pwd.equals("")){
            ErrorMessage.setErrorMessage(edpwd, "密码不能为空", linear, this);
        }
        if(affirmpwd==null||affirmpwd.equals("")){
            ErrorMessage.setErrorMessage(edaffirmpwd, "密码不能为空", afflinear, this);
        }
    }

    /**
     * 初始化变量
     */
    private void init(){
        distinguishPage=getIntent().getStringExtra("pageName");
        distinguishPage=PAGEREGISTER;
        afflinear=(LinearLayout) findViewById(R.id.ll_affirmpwd);
        linear=(LinearLayout)findViewById(R.id.ll_pwd);
        imgBack=(ImageView)findViewById(R.id.img_back);
        tvlogin=(TextView)findViewById(R.id.tv_titlelogin);
        tvtitle=(TextView)findViewById(R.id.tv_titlename);
        edpwd=(EditText)findViewById(R.id.et_pwd);
        edaffirmpwd=(EditText)findViewById(R.id.et_affirmpwd);
        // Two helpers with the fields swapped, one per password box, each with its own layout and
        // hint.
        EditTextFocuseUtil util=new EditTextFocuseUtil(this,edpwd,edaffirmpwd,linear,getResources().getString(R.string.binding_password));
        util.edittextDofocuse();
        EditTextFocuseUtil util2=new EditTextFocuseUtil(this,edaffirmpwd,edpwd,afflinear,getResources().getString(R.string.register_affirmpwd_hint));
        util2.edittextDofocuse();
        butfinish=(Button)findViewById(R.id.but_finish);
        setTextType();
    }

    /**
     * 全局字体转换
     */
    private void setTextType(){
        TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        util.setTypeFace(tvlogin);
        util.setTypeFace(tvtitle);
        util.setTypeFace(butfinish);
        util.setTypeFace(edaffirmpwd);
        util.setTypeFace(edpwd);
    }

    //设置密码声明volley调用的listener类
    private class RegisterStrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String result) {
            Log.i("result", "RegisterStrListener----->" + result);
            voll.cancalQueue("register_tag");
            getSetPwdAndPhoneMsg(result);
        }
    }
    //注册
    private void setPwdAndPhone() {
        // A new VolleyAccess and dialog are made on each finish tap; until the first tap voll is
        // null, which is why onDestroy checks it.
        voll=new VolleyAccess(this,getApplication());////volley调用的工具类
        //对话框设定
        dialog=new TransparencyDialog(this);
        dialog.show();
        HashMap<String,String> parmap=new HashMap<String, String>();
        parmap.put("mobile",phone);
        // Kept in md5pwd because autoLogon sends the same value as the login password.
        md5pwd= Encryption.md5(pwd);
        parmap.put("password",md5pwd);
        parmap.put("code",code);
        // Phone, code and the md5 value all travel in the query string; the tag lets onDestroy
        // cancel the request.
        voll.loadGetStr("https://app.example/help/api/user/re.php" +"?+mobile=" + phone+"&"+ "code="+code+"&"+"password="+md5pwd,"register_tag",new RegisterStrListener());
    }
    //注册返回结果解析方法
    private void getSetPwdAndPhoneMsg(String result) {
        Gson gson=new Gson();
        try{
            JsonObject json=gson.fromJson(result,JsonObject.class);
            // Status 1 means the server refused, and its message is shown. Any other status counts
            // as success, and the dialog is left showing while autoLogon runs.
            if(json.getStatus()==1){
                dialog.dismiss();
                Toast.makeText(this,json.getMessage(),Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
                //注册成功后自动登录
                //一键登录
                autoLogon();
            }
        }catch (Exception e){
            // Covers malformed JSON and a null parse result for an empty body, which fails at
            // getStatus.
            dialog.dismiss();
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
        }
    }
    //定位
    private void orientation() {
        // Starts the client and requests a fix before registering the listener; the listener only
        // writes latitude and longitude, which autoLogon reads later.
        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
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
    //自动登录
    private void autoLogon(){
        // Reuses md5pwd from setPwdAndPhone. The coordinates become strings by concatenation, so
        // with no fix both are sent as "0.0".
        HashMap<String,String> parmap=new HashMap<String, String>();
        parmap.put("mobile",phone);
        parmap.put("password",md5pwd);
        parmap.put("lng",longitude+"");
        parmap.put("lat",latitude+"");
        parmap.put("device","android");
        Log.i("result", "--------autoLogon-----");
        // Posts on the same voll created for registration, under "log_tag", so onDestroy can
        // cancel it.
        voll.loadPostStr("https://app.example/help/api/user/login.php","log_tag",new LoginStrListener(),parmap);
    }
    //登录的回调
    private class LoginStrListener implements Response.Listener<String>{
        @Override
        public void onResponse(String result) {
            Log.i("result","--------autoLogon-----" + result);
            getAutoLogonMsg(result);
        }
    }
    //自动登录返回结果解析
    private void getAutoLogonMsg(String result) {
        Gson gson=new Gson();
        Body body;
        JsonObject json=null;
        Log.i("result","--------autoLogon-----status == 0");
        try{
            // Any parse exception is turned into null, so one check below covers both bad JSON and
            // an empty body.
            json=gson.fromJson(result,JsonObject.class);
        }catch (Exception e){
            json=null;
        }
        if(json==null){
            dialog.dismiss();
            Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
            return;
        }
        int status=json.getStatus();
        // Status 1 shows the server message and status 0 stores the session. Any other status
        // matches neither branch, so the dialog stays shown.
        if(status==1){
            //自动登录不成功
            dialog.dismiss();
            Toast.makeText(this,json.getMessage(),Toast.LENGTH_LONG).show();
        }else if(status==0){
            Log.i("result","--------autoLogon-----status == 0");
            // The body and its user must both be present; this part has no try, so a missing body
            // or user throws.
            body=json.getBody();
            token=body.getAccess_token();
            User user=body.getUser();
            id=user.getId();
            SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
            // 实例化SharedPreferences.Editor对象（第二步）
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // 用putString的方法保存数据
            editor.putString("name", user.getMobile());
            // Writes the same md5 value as md5pwd, not the plain password.
            editor.putString("pwd", Encryption.md5(pwd));
            editor.putString("token", token);
            editor.putString("id", id);
            editor.putString("rongyun_token", body.getRongyun_token());
            editor.putString("nick", user.getNick());
            // 提交当前数据
            editor.commit();
            // The token and id reach the main page both as extras and through the saved
            // preferences.
            Intent finishIntent=new Intent(this,MainPageActivity.class);
            finishIntent.putExtra("token",token);
            finishIntent.putExtra("id",id);
            dialog.dismiss();
            Log.i("result","token-->"+token);

            // isLog is added only when the flow began from a dialog; otherwise the extra is
            // absent.
            if(fromDialog){
                finishIntent.putExtra("isLog",true);
            }
            // No finish is called here, so this step does not close the screen.
            startActivity(finishIntent);
            Log.i("result","--------autoLogon-----roleChoose-->"+roleChoose);
        }
    }
    //百度定位客户端初始化
    private void initLocation() {
        // Must run after mLocationClient is constructed, since it ends by setting the options on
        // that client.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(tempcoor);//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        // voll stays null if registration was never started; otherwise both tags are cancelled so
        // neither listener runs after destroy.
        super.onDestroy();
        if(voll!=null){
            voll.cancalQueue("log_tag");
            voll.cancalQueue("register_tag");
        }

    }
}
