/*
 * Runs the first registration step. It checks the phone number, asks the SMS endpoint to send a
 * code, and, once the typed code passes VerifyCode.codeIsOk, opens RegisterSetpwdActivity with the
 * phone, code, role choice and fromDialog flag. The get-code button is disabled and relabelled
 * before the GET request. getSendSmsMessage restores it on an error status or a parse failure and
 * otherwise hands it to VerifyCode. The activity registers with SysApplication, and the login link
 * calls exit on that object after starting LoginActivity.
 */
package com.org.dexterlabs.helpmarry.activity;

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
	EditText etPhone;
	EditText etCode;
	Button butOk;
	Button butGetcode;
	LinearLayout phonelayout, codelayout;
	ImageView imgBack;
	TextView tvLogin, tvTitle;
	String phone, code;
	VolleyAccess voll;
	VerifyCode verifyCode;
	/**
	 * Unboxed from getBooleanExtra, so it is false when the extra is absent and is never null.
	 */
	Boolean roleChoose;
	boolean fromDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setphone_layout);
		setImmerseLayout();
		// Registering here puts this screen among the activities that SysApplication tracks, and
		// the login link later calls exit on them.
		SysApplication.getInstance().addActivity(this);
		Intent roleintent = getIntent();
		roleChoose = roleintent.getBooleanExtra("choose", false);
		fromDialog = roleintent.getBooleanExtra("fromDialog", false);
		init();
		tvTitle.setText("注册");

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.but_ok:
			// phoneisok also stores the field text in phone, which the intent below depends on.
			if (phoneisok()) {
				code = etCode.getText().toString();
				// Only this local check runs before moving on; the code itself is passed on to the
				// next screen.
				boolean isok = VerifyCode.codeIsOk(code, this);
				if (isok) {
					Intent intent = new Intent(this,
							RegisterSetpwdActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("roleChoose", roleChoose);
					intent.putExtra("code", code);
					intent.putExtra("fromDialog", fromDialog);
					startActivity(intent);
				}
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.but_get_code:
			if (phoneisok()) {
				butGetcode.setText("正在发送...");
				// Disabling the button before the request stops a second send while one is
				// pending; getSendSmsMessage is what restores it.
				butGetcode.setClickable(false);
				butGetcode.setBackgroundResource(R.drawable.buttons2);
				StringBuilder builder = new StringBuilder();
				// With phone 13800000000, the resulting URL ends in
				// sms.php?mobile=13800000000&type=zc.
				builder.append("http://api.example/help/api/sms/sms.php");
				builder.append("?mobile=");
				builder.append(phone);
				builder.append("&type=zc");
				String url = builder.toString();
				voll.loadGetStr(url, "send_sms_tag", new StrListener());
				Log.i("message", "phone---->" + phone);
			}
			break;
		case R.id.tv_titlelogin:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			// Starts the login screen first, then calls exit on the shared application object.
			SysApplication.getInstance().exit();
			break;
		}
	}

	private boolean phoneisok() {
		phone = etPhone.getText().toString();
		boolean isOk = true;
		// Empty text fails before VerifyPhone is asked, and either failure shows the same error on
		// the phone row.
		if (TextUtils.isEmpty(phone)
				|| !VerifyPhone.isPhone(RegisterSetPhoneActivity.this, phone)) {
			ErrorMessage.setErrorMessage(etPhone, "电话号码格式不正确", phonelayout,
					RegisterSetPhoneActivity.this);
			isOk = false;
		}
		return isOk;
	}

	private void init() {
		phonelayout = (LinearLayout) findViewById(R.id.ll_phone);
		codelayout = (LinearLayout) findViewById(R.id.ll_code);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvLogin = (TextView) findViewById(R.id.tv_titlelogin);
		tvTitle = (TextView) findViewById(R.id.tv_titlename);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);

		EditTextFocuseUtil util = new EditTextFocuseUtil(this, etPhone, etCode,
				phonelayout, getResources().getString(
						R.string.register_phone_hint));
		util.edittextDofocuse();
		butOk = (Button) findViewById(R.id.but_ok);
		butGetcode = (Button) findViewById(R.id.but_get_code);
		voll = new VolleyAccess(this, getApplication());
		// Needs the buttons and fields found above, because setTextType styles all of them.
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tvLogin);
		util.setTypeFace(tvTitle);
		util.setTypeFace(butGetcode);
		util.setTypeFace(butOk);
		util.setTypeFace(etCode);
		util.setTypeFace(etPhone);
	}

	private class StrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			Log.i("result", result);
			// The reply is handled whatever the field holds now, so the button always leaves its
			// sending state.
			getSendSmsMessage(result);
		}
	}

	private void getSendSmsMessage(String result) {
		try {
			Gson gson = new Gson();
			Log.i("result", "result---->" + result);
			JsonObject json = gson.fromJson(result, JsonObject.class);
			// A null or malformed reply throws here and the catch restores the button.
			int statu = json.getStatus();
			// Status 1 is the error case: the button gets back its normal label, clickability and
			// background, and the server message is shown in a toast.
			if (statu == 1) {
				butGetcode.setText("获取验证码");
				butGetcode.setClickable(true);
				butGetcode.setBackgroundResource(R.drawable.buttons);
				String msg = json.getMessage();
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} else {
				// Any other status hands the button to a new VerifyCode, which replaces any
				// earlier one in the field.
				verifyCode = new VerifyCode(butGetcode);
				verifyCode.setButton(this);
			}
		} catch (Exception e) {
			// Restores the same three button properties as the error branch, so the user can ask
			// for a code again.
			butGetcode.setText("获取验证码");
			butGetcode.setClickable(true);
			butGetcode.setBackgroundResource(R.drawable.buttons);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels by the same tag that click used for the SMS request.
		voll.cancalQueue("send_sms_tag");
	}

}
