/*
 * Shows a phone-and-password login screen over a slowly panning background image, checks the
 * input, posts the credentials with a one-shot location fix, and routes the user onward based on
 * the server's reply. The login button runs isLogin, which copies the two fields into phone and
 * pwd. It then runs orientation, which starts an asynchronous location request, and loginRequest,
 * which posts immediately. As a result, latitude and longitude are sent as 0.0 unless an earlier
 * fix has already arrived. On status 0, LogStrListener writes the session to the "user"
 * preferences and connects to RongIM. It then opens the main page, the name setup, the budget
 * setup, or simply finishes, depending on how much wedding data came back.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.account.ForgetPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetPhoneActivity;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Budget;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Wedding;
import com.org.dexterlabs.helpmarry.service.RegisterService;
import com.org.dexterlabs.helpmarry.tools.EditTextFocuseUtil;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.VerifyPwd;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 用户登陆
 */

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {

    EditText etUname;
    EditText etPwd;
    TextView tvForget;
    Button butLogin;

    TextView tvRegister;
    /**
     * Filled by isLogin from the username field; read later by loginRequest and by the response
     * listener, which stores it as "name".
     */
    String phone;
    String pwd;
    String token;
    String id;
    String nick;
    ImageLoader imageLoader;
    VolleyAccess voll;

    private LocationClient mLocationClient;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    /**
     * Written only by the location callback; until the first fix they keep their default of 0.0.
     */
    double latitude;
    double longitude;
    LinearLayout llQQLogin;
    LinearLayout llWeiBoLogin;
    Intent getintent;
    LinearLayout llUname;
    LinearLayout llPwd;

    /**
     * Read from the launching intent in init. When true, back finishes at once, and the value is
     * forwarded to registration.
     */
    boolean fromDialog;
    ImageView loginImg;

    /**
     * Endless back-and-forth pan, started only after startAnimation ends.
     */
    TranslateAnimation animation;
    TranslateAnimation startAnimation;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        setImmerseLayout();
        init();
        setValue();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any launch whose intent lacks "mapagego" set to true triggers SysApplication's exit on
        // every start.
        boolean isResult = getMapageIntent();
        if (!isResult) {
            SysApplication.getInstance().exit();
        }
    }

    /**
     * 得到传过来的标识值
     */
    private boolean getMapageIntent() {
        Intent intent = getIntent();
        boolean mapageGo = intent.getBooleanExtra("mapagego", false);
        return mapageGo;
    }

    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fromDialog) {
                // Two presses within 2000 ms are needed to leave. For example, a press at t, then
                // another at t+1500, disconnects RongIM, clears the image memory cache and
                // finishes; a second press at t+2500 only shows the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();

                } else {
                    RongIM.getInstance().disconnect();
                    imageLoader.clearMemoryCache();
                    finish();

                }
            } else {
                // Opened from a dialog, so back closes this screen without the double-press rule.
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // The back key is always consumed here, whichever branch ran.
        return true;
    }

    /**
     * 设置登陆手机号
     */
    private void setValue() {
        getintent = getIntent();
        if (getintent != null) {
            String phone = getintent.getStringExtra("phone");
            // Prefills the username only with a non-null, non-empty "phone" extra.
            if (phone != null && !phone.equals("")) {
                etUname.setText(phone);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void click(View v) {

        switch (v.getId()) {
            case R.id.but_login:
                // The location request is started before the post, but the post does not wait for
                // its result.
                boolean islogin = isLogin();
                if (islogin) {
                    orientation();
                    loginRequest();
                }


                break;

            case R.id.tv_forgetpwd:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_register:
                // Leaving for registration stops the panning, resets "isOpenWedding" to false in
                // the "user" preferences, and passes choose=false plus the current fromDialog
                // flag.
                tvRegister.setFocusable(true);
                if (animation != null) {
                    animation.cancel();
                }
                Intent regintent = new Intent(this, RegisterSetPhoneActivity.class);
                SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("isOpenWedding", false);
                editor.commit();
                regintent.putExtra("choose", false);
                regintent.putExtra("fromDialog", fromDialog);
                startActivity(regintent);
                SysApplication.getInstance().addActivity(this);
                break;
        }

    }

    /**
     * 密码验证
     */
    private boolean isLogin() {
        // Side effect: phone and pwd are stored in fields here, and later steps rely on them.
        // Whether the input passes, and any feedback on the given views, is decided by
        // VerifyPwd.pwdIsOk.
        phone = etUname.getText().toString();
        pwd = etPwd.getText().toString();
        return VerifyPwd.pwdIsOk(pwd, phone, this, etUname, etPwd, llUname, llPwd, imguser, imgpwd);
    }

    ImageView imguser;
    ImageView imgpwd;

    /**
     * 初始化
     */
    private void init() {
        Intent intentLogin = getIntent();
        // Must be read before the back key or register button can use fromDialog.
        fromDialog = intentLogin.getBooleanExtra("fromDialog", false);
        imageLoader = ImageLoader.getInstance();
        loginImg = (ImageView) findViewById(R.id.img_login);

        llUname = (LinearLayout) findViewById(R.id.ll_uname);
        llPwd = (LinearLayout) findViewById(R.id.ll_pwd);
        etUname = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        // Each field gets its own focus helper, given the field, the other field, its container
        // and its hint text.
        EditTextFocuseUtil util = new EditTextFocuseUtil(this, etUname, etPwd, llUname, getResources().getString(R.string.login_username_hint));
        util.edittextDofocuse();

        EditTextFocuseUtil utilpwd = new EditTextFocuseUtil(this, etPwd, etUname, llPwd, getResources().getString(R.string.login_pwd_hint));
        utilpwd.edittextDofocuse();

        tvForget = (TextView) findViewById(R.id.tv_forgetpwd);
        butLogin = (Button) findViewById(R.id.but_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        llQQLogin = (LinearLayout) findViewById(R.id.ll_qq_login);
        llWeiBoLogin = (LinearLayout) findViewById(R.id.ll_weibo_login);
        imguser = (ImageView) findViewById(R.id.img_user);
        imgpwd = (ImageView) findViewById(R.id.img_pwd);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.loginimg, options);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int hight = wm.getDefaultDisplay().getHeight();

        // 背景图按屏幕高度等比缩放后的宽度
        int relWidth = (int) ((hight / 1.0 / options.outHeight) * options.outWidth);
        // Pans by half the overflow each way. For example, with a 1200x1600 image on a 1080x1920
        // screen, relWidth = 1920/1600*1200 = 1440 and the overflow is 360, so the pan runs from
        // -180 to 180. If the scaled image is narrower than the screen, the signs flip.
        animation = new TranslateAnimation(-(relWidth - width) / 2, (relWidth - width) / 2, 0, 0);
        // Each sweep takes 40 s, and REVERSE makes the repeats go back and forth.
        animation.setDuration(40000);
        animation.setRepeatCount(1000);
        animation.setRepeatMode(Animation.REVERSE);


        // Opening move from the centred position to the left end (-180 in the example above), run
        // once over 20 s, so the endless pan starts from its own start point.
        startAnimation = new TranslateAnimation(0, -(relWidth - width) / 2, 0, 0);
        startAnimation.setDuration(20000);
        startAnimation.setRepeatCount(0);
        startAnimation.setRepeatMode(Animation.RESTART);

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(relWidth, hight);
        // The image view is as wide as the scaled image and as tall as the screen. Equal negative
        // side margins of half the overflow keep it centred.
        layoutParam.setMargins(-(relWidth - width) / 2, 0, -(relWidth - width) / 2, 0);

        loginImg.setLayoutParams(layoutParam);
        loginImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Starts the opening pan 200 ms after init. When that pan ends, its listener starts the
        // endless one on the same view.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                loginImg.startAnimation(startAnimation);
                startAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animations) {
                        loginImg.startAnimation(animation);
                    }
                });
            }
        }, 200);

    }

    /**
     * Handles the login reply parsed as JsonObject. Status 1 shows the server message, status 0 is
     * success, other statuses or a null parse do nothing, and unparsable text shows a failure
     * toast.
     */
    private class LogStrListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {

            // Drops anything still queued under the request's tag.
            voll.cancalQueue("log_tag");
            Log.i("message", "login--->response received");
            Gson gson = new Gson();
            JsonObject json;
            try {
                json = gson.fromJson(result, JsonObject.class);
                if (json != null) {
                    int status = json.getStatus();
                    if (status == 1) {
                        Toast.makeText(LoginActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (status == 0) {
                        voll.cancalQueue("log_tag");
                        // Hands the phone number to RegisterService once login succeeds.
                        Intent intent = new Intent(LoginActivity.this, RegisterService.class);
                        intent.putExtra("phone", phone);
                        LoginActivity.this.startService(intent);
                        Body body = json.getBody();
                        token = body.getAccess_token();
                        id = body.getUser().getId();
                        nick = body.getUser().getNick();
                        Wedding wedding = body.getWedding();
                        SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("name", phone);
                        // Only the MD5 of the password is stored, matching what loginRequest
                        // sends.
                        editor.putString("pwd", Encryption.md5(pwd));
                        editor.putString("token", token);
                        editor.putString("id", id);
                        editor.putString("nick", nick);
                        editor.putString("rongyun_token", body.getRongyun_token());
                        editor.commit();
                        // Starts the RongIM connection with the chat token from the reply; routing
                        // below does not wait for it.
                        connect(body.getRongyun_token());
                        // Without a wedding id, the user goes straight to the main page.
                        if (!isChoose(wedding)) {
                            Intent gotoIntent = new Intent(LoginActivity.this, MainPageActivity.class);
                            startActivity(gotoIntent);
                        } else {
                            try {
                                // Names arrive URL-encoded and are decoded as UTF-8; null stays
                                // null.
                                String wife = wedding.getWife() == null ? null : URLDecoder.decode(wedding.getWife(), "UTF-8");
                                String husband = wedding.getHusband() == null ? null : URLDecoder.decode(wedding.getHusband(), "UTF-8");
                                String day = wedding.getDay();
                                boolean isSetNameAndDay = isSetNameAndDay(wife, husband, day);
                                if (isSetNameAndDay) {
                                    Budget getBudget = body.getBudget();

                                    if (wife != null && husband != null && wedding.getDay() != null
                                            && !husband.equals("") && !wife.equals("") && !wedding.getDay().equals("")) {
                                        editor.putString("wife", wife);
                                        editor.putString("husband", husband);
                                        editor.putString("weddingDay", wedding.getDay());
                                        editor.commit();
                                    }

                                    // A complete budget stores sumBudget, then either opens the
                                    // main page or just finishes, returning to the caller.
                                    boolean isBudget = isSetBudget(getBudget);
                                    if (isBudget) {
                                        editor.putInt("sumBudget", getBudget.getBudget());
                                        editor.commit();
                                        if (getintent != null) {
                                            // Example: "isOutPut" false and "mapagego" true gives
                                            // false, so the screen only finishes; if either is
                                            // switched, the main page opens first.
                                            boolean isOutPut = getintent.getBooleanExtra("isOutPut", false) || !getMapageIntent();
                                            if (isOutPut) {
                                                Intent gotoIntent = new Intent(LoginActivity.this, MainPageActivity.class);
                                                startActivity(gotoIntent);
                                                finish();
                                            } else {
                                                finish();
                                            }
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        // Names and day are set but the budget is incomplete, so
                                        // the budget setup is opened with token and id.
                                        Intent gotoIntent = new Intent(LoginActivity.this, PreparationBudgetActivity.class);
                                        gotoIntent.putExtra("token", token);
                                        gotoIntent.putExtra("id", id);
                                        startActivity(gotoIntent);
                                    }
                                } else {
                                    // Names or day are missing, so the name setup is opened with
                                    // token and id.
                                    Intent gotoIntent = new Intent(LoginActivity.this, PreparationSetNameActivity.class);
                                    gotoIntent.putExtra("token", token);
                                    gotoIntent.putExtra("id", id);
                                    startActivity(gotoIntent);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Every success path ends here: both pans are cancelled, the static
                        // handler is cleared and the activity finishes.
                        if (startAnimation != null) {
                            startAnimation.cancel();
                        }
                        if (animation != null) {
                            animation.cancel();
                        }
                        handler.removeCallbacksAndMessages(null);
                        finish();
                    }
                }
            } catch (JsonSyntaxException e1) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();
            }

        }
    }

    private void loginRequest() {
        // A new VolleyAccess is built per request. The "log_tag" tag lets both listeners cancel
        // it.
        voll = new VolleyAccess(this, getApplication());
        HashMap<String, String> parmap = new HashMap<String, String>();
        parmap.put("mobile", phone);
        parmap.put("password", Encryption.md5(pwd));
        // Coordinates go as decimal strings, so without a fix they are "0.0".
        parmap.put("lng", longitude + "");
        parmap.put("lat", latitude + "");
        parmap.put("device", "android");
        voll.loadPostStr("https://login.example/help/api/user/login.php", "log_tag", new LogStrListener(), parmap, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the queue is cleared and VolleyErrorHelper's
                // message is shown; no retry is made.
                voll.cancalQueue("log_tag");
                Toast.makeText(LoginActivity.this, VolleyErrorHelper.getMessage(error, LoginActivity.this), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 是否选择了结婚流程
     *
     * @param wedding
     */
    private boolean isChoose(Wedding wedding) {
        boolean isChoose;
        // A wedding counts as chosen only when it exists and has a non-empty id.
        if (wedding == null) {
            isChoose = false;
        } else {
            String weedingId = wedding.getId();
            if (weedingId == null || weedingId.equals("")) {
                isChoose = false;
            } else {
                isChoose = true;
            }
        }
        return isChoose;
    }


    /**
     * 是否设置新郎新娘和婚礼时间
     *
     * @param wife
     * @param husband
     * @param day
     */
    private boolean isSetNameAndDay(String wife, String husband, String day) {
        boolean isOk = false;
        // True only when all three values are non-null and non-empty; one empty name is enough to
        // return false.
        if (wife != null && husband != null && day != null && !wife.equals("") && !husband.equals("") && !day.equals("")) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 是否设置预算
     *
     * @param getBudget
     */
    private boolean isSetBudget(Budget getBudget) {
        boolean isOk = false;
        if (getBudget != null) {
            String budgetId = getBudget.getId();
            int sumBudget = getBudget.getBudget();
            int tableNum = getBudget.getTable_num();
            // Requires a non-empty id and non-zero budget and table count; for example, a budget
            // of 50000 with table_num 0 returns false.
            if (budgetId != null && !budgetId.equals("") && sumBudget != 0 && tableNum != 0) {

                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * 定位 用户存储地址
     */
    private void orientation() {
        // Each call builds a new client. The local final copy is what the callback stops, even if
        // mLocationClient is later replaced.
        final LocationClient client = new LocationClient(getApplicationContext());
        mLocationClient = client;
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
        // The listener is registered after start and requestLocation. After the first fix it
        // records the coordinates, unregisters itself and stops the client.
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                client.unRegisterLocationListener(this);
                client.stop();
            }
        });
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        // A scan span of 0 asks for a single fix rather than periodic updates; the other options
        // select high accuracy with GPS and no address lookup.
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);

    }

    /**
     * 连接融云服务器
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {

        // All three callbacks are empty, so connection success, failure or a bad token leave the
        // login flow unchanged.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                //Connect Token 失效
            }

            @Override
            public void onSuccess(String userid) {
                //连接成功，回调中返回当前连接成功的用户 Id
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                //连接失败，回调中返回连接失败的错误码
            }
        });
    }

    /**
     * Only used to clear pending callbacks and messages on successful login; it adds no handling
     * of its own.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
