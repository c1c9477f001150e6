/*
 * Logs the user in again from credentials saved in the "user" shared preferences and reports
 * success to the caller. Either autoLogin overload stores the application context, the
 * Application, a Handler or callback and a request tag on this instance, then calls logon. logon
 * posts mobile, password, coordinates and a device marker through VolleyAccess, and
 * getAutoLogonMsg parses the reply with Gson. Status 1 shows the server message as a toast; status
 * 0 saves both returned tokens, then calls the callback and posts an AUTOLOGINWHAT message
 * carrying the tag. logon reads the context field, so an autoLogin call must come first.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.HashMap;

/***************
 *自动登录工具类，调用方法
 *AutoLogon autoCit=new AutoLogon();
 *hand 可填null值
 *autoCit.autoLogin(MainTabActivity.this, getApplication(),hand,"");
 *or autoCit.autoLogin(getActivity(), getActivity().getApplication(),new AutoLoginCallBack(){
 *            public void loginCallBack(String requestTag){
 *	
 *   // 登陆后需要做的事情
 *	
 *}
 
 *},"");
 *这里的appli可用任意Application对象代替
 */

@SuppressWarnings("deprecation")
public class AutoLogon {

	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Only the location listener in orientation writes these; until then both stay 0.0, so logon
	 * sends lng and lat as "0.0".
	 */
	private double latitude;
	private double longitude;
	private Context context;
	private Application appli;
	private VolleyAccess voll;
	private Handler hand;
	private String requestTag;
	private AutoLoginCallBack autoLoginCallBack;
	/**
	 * Handlers compare msg.what with this value to recognise the auto-login message; msg.obj
	 * carries the request tag.
	 */
	public static final int AUTOLOGINWHAT = 1111123;// 自动登录回调回调时机

	/***
	 * 自动登录程序
	 * 
	 * @param mcontext
	 *            上下文
	 * @param mappli
	 *            Application对象
	 * @param mhand
	 *            Handler对象
	 */
	public void autoLogin(Context mcontext, Application mappli, Handler mhand,
			String mrequestTag) {
		// Only the application context is kept, so the preferences and toast do not go through the
		// calling Activity.
		this.context = mcontext.getApplicationContext();
		this.appli = mappli;
		this.hand = mhand;
		this.requestTag = mrequestTag;
		logon();
	}

	/***
	 * 自动登录程序
	 * 
	 * @param mcontext
	 *            上下文
	 * @param mappli
	 *            Application对象
	 * @param mautoLoginCallBack
	 *            AutoLoginCallBack对象
	 * @param mrequestTag
	 *            不为空时用于区分请求来源
	 */
	public void autoLogin(Context mcontext, Application mappli,
			AutoLoginCallBack mautoLoginCallBack, String mrequestTag) {
		this.context = mcontext.getApplicationContext();
		this.appli = mappli;
		// Fields persist on the instance, so calling both overloads on one object leaves both hand
		// and the callback set, and both then fire.
		this.autoLoginCallBack = mautoLoginCallBack;
		this.requestTag = mrequestTag;
		logon();
	}

	// 定位获取用户地理位置
	@SuppressWarnings("unused")
	private void orientation() {
		mLocationClient = new LocationClient(context);
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		// The listener is registered after start and requestLocation; the coordinates change only
		// when it runs, not when this method returns.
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
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// A span of 0 asks the Baidu client for a single fix rather than periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);

	}

	/*********
	 * 登录方法
	 **********/
	public void logon() {
		HashMap<String, String> parmap = new HashMap<String, String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);

		String mobile = sharedPreferences.getString("name", "");
		String pwd = sharedPreferences.getString("pwd", "");

		parmap.put("mobile", mobile);
		parmap.put("password", pwd);
		parmap.put("lng", longitude + "");
		parmap.put("lat", latitude + "");
		parmap.put("device", "android");

		// With either stored value empty no request is made, so no toast, callback or handler
		// message follows.
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(mobile)) {
			voll = new VolleyAccess(context, appli);
			voll.loadPostStr("https://login.host.example/help/api/user/login.php", "log_tag",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The queued "log_tag" request is cancelled on the first response,
							// before parsing.
							voll.cancalQueue("log_tag");
							getAutoLogonMsg(response);
						}
					}, parmap);
		}
	}

	/***********
	 * 返回登录信息
	 **********/
	private void getAutoLogonMsg(String result) {
		Gson gson = new Gson();
		JsonObject json = gson.fromJson(result, JsonObject.class);
		int status = json.getStatus();
		// Statuses other than 0 and 1 are ignored.
		if (status == 1) {
			Toast.makeText(context, json.getMessage(), Toast.LENGTH_LONG).show();
		} else if (status == 0) {
			Body body=json.getBody(); 
			String token = body.getAccess_token();
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();

			// Edit用来加入数据
			editor.putString("token", token);
			editor.putString("rongyun_token", body.getRongyun_token());
			
			// commit writes synchronously, so the new tokens are stored before the callback or
			// handler reads them.
			editor.commit();
			voll.cancalQueue("log_tag");

			// The callback runs before the handler message is sent.
			if (autoLoginCallBack != null) {
				autoLoginCallBack.loginCallBack(requestTag);
			}

			if (hand != null) {
				Message msg = new Message();
				msg.what = AUTOLOGINWHAT;
				msg.obj = requestTag;
				hand.sendMessage(msg);
			}
		}
	}

	public interface AutoLoginCallBack {
		public void loginCallBack(String requestTag);
	}
}
