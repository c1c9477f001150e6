/*
 * Posts a top-up amount for the current user and closes the screen on a status 0 reply. The typed
 * amount is saved in money when the button is pressed, so both recharge and its rerun after auto
 * login post that same value. Replies are handled in getRechargeMessage, where malformed JSON is
 * only logged.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Confing;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import java.util.HashMap;

/**
 * 充值：输入金额，发出充值（支付）请求；支付完成前余额不变
 */
public class RechargeActivity extends BaseActivity implements AutoLogon.AutoLoginCallBack {
	TextView tv_pageName;//页面名称标签
	TextView tv_right;//标题栏右边的标签
	EditText et_money;//充值金额
	VolleyAccess voll;
	/**
	 * Amount from the last button press, read by recharge; kept so the retry after login sends it
	 * again.
	 */
	String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		setImmerseLayout();
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("充值");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		et_money = (EditText) findViewById(R.id.et_money);
		voll = new VolleyAccess(this, getApplication());
	}

	private void recharge() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", Util.getUserID(this));
		map.put("access_token", Util.getToken(this));
		map.put("money", money);
		voll.loadPostStr(Confing.CHARGE, Confing.CHARGETAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				voll.cancalQueue(Confing.CHARGETAG);
				getRechargeMessage(response);
			}
		}, map);
	}

	/**
	 * Status 1 with "invalid token" starts auto login with this activity as callback, and other
	 * status 1 messages are toasted. Status 0 toasts success and finishes. Any other status does
	 * nothing.
	 */
	private void getRechargeMessage(String response) {
		try {
			JsonObject js = new Gson().fromJson(response, JsonObject.class);
			if (js.getStatus() == 1) {
				if ("invalid token".equals(js.getMessage())) {
					new AutoLogon().autoLogin(this, getApplication(), this, Confing.CHARGETAG);
				} else {
					Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (js.getStatus() == 0) {
				Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginCallBack(String tag) {
		recharge();
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.bt_recharge:
				// The text is taken as typed, with no trimming or checks before the request.
				money = et_money.getText().toString();
				recharge();
				break;
		}
	}
}
