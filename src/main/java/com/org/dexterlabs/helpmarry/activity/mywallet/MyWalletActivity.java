/*
 * Shows the user's wallet balance and links to recharge, the loan flow and withdrawal. Each time
 * the screen starts, it calls exitDaiKuanActivity on SysApplication and requests the balance
 * through VolleyAccess, showing a TransparencyDialog while it waits. The response is parsed with
 * Gson. Status 0 shows the wallet value, while status 1 either shows the server message or, for
 * "invalid token", runs AutoLogon. When AutoLogon finishes, loginCallBack repeats the balance
 * request. The last balance text is kept in wallet and passed on to the withdrawal screen.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

public class MyWalletActivity extends BaseActivity implements AutoLogon.AutoLoginCallBack{
	ImageView img_back;//返回按钮
	ImageView titleLine;//标题栏下边的线
	TextView tv_pageName;//页面名称标签
	TextView tv_right;//标题栏右边的标签
	TextView tv_balance;//余额
	TextView tv_bangding;//银行卡绑定状态
	VolleyAccess voll;
	RelativeLayout titleBar;//标题
	/**
	 * Starts empty and holds the last balance text shown, which is sent as the "money" extra.
	 */
	String wallet = "";
	TransparencyDialog dialog;
	boolean isActivation;//是否已经开通了帮帮钱包
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_layout);
		setImmerseLayout();
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the balance is fetched again each time.
		SysApplication.getInstance().exitDaiKuanActivity();
		getBalance();
	}

	private void getBalance()
	{
		// The isShowing check keeps the retry after auto login from showing the dialog a second
		// time while it is still up.
		if(!dialog.isShowing())
			dialog.show();
		// The user id and token are added to the query string as they are, without encoding.
		voll.loadGetStr("https://api.wallet.example/help/api/wallet/balance.php?user_id=" +
				Util.getUserID(MyWalletActivity.this)+"&access_token="+ Util.getToken(MyWalletActivity.this),
				"get_balancetag_tag", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						getRequestBalanceMessage(s);
					}
				});
	}

	private void getRequestBalanceMessage(String result)
	{
		// Cancels any other queued request with the same tag now that a response has arrived.
		voll.cancalQueue("get_balancetag_tag");
		Log.i("message","result--->"+result);
		Gson gson = new Gson();
		JsonObject jsonObject= null;
		try {
			jsonObject = gson.fromJson(result,JsonObject.class);
			// Gson returns null for empty input, and that case just closes the dialog.
			if(jsonObject==null)
			{
				dialog.dismiss();
				return;
			}
			int status = jsonObject.getStatus();
			if(status==1)
			{
				// For an expired token the dialog stays open, and the retry from loginCallBack
				// dismisses it.
				if(jsonObject.getMessage()!=null&&jsonObject.getMessage().equals("invalid token"))
				{
					AutoLogon autoLogon = new AutoLogon();
					// The tag passed here is ignored by loginCallBack, which always repeats the
					// balance request.
					autoLogon.autoLogin(this,getApplication(),this,"create_group_tag");
				}else
				{
					dialog.dismiss();
					Toast.makeText(this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else if(status==0)
			{
				Body body = jsonObject.getBody();
				if(body!=null)
				{
					wallet = body.getWallet();
					// A null or empty wallet value is shown as "0.00".
					if(TextUtils.isEmpty(wallet))
						wallet = "0.00";
					tv_balance.setText(wallet);
				}
				dialog.dismiss();
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Malformed JSON closes the dialog and leaves the previous balance on screen.
			dialog.dismiss();
		}
	}


	@Override
	public void loginCallBack(String tag) {
		getBalance();
	}
	/**
	 * 加载控件
	 */
	public void init()
	{
		titleBar=(RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.wallettitle));
		titleLine=(ImageView) findViewById(R.id.title_line);
		titleLine.setVisibility(View.GONE);
		tv_balance=(TextView) findViewById(R.id.tv_balance);//余额
		img_back=(ImageView) findViewById(R.id.img_back);//返回按钮
		// The dialog and voll are created here in onCreate, before onStart calls getBalance, which
		// uses both of them.
		dialog = new TransparencyDialog(this);
		img_back.setImageResource(R.drawable.back2);

		tv_pageName=(TextView) findViewById(R.id.tv_titlename);//标题栏标签
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right=(TextView) findViewById(R.id.tv_titlelogin);//标题栏右边的标签
		tv_pageName.setText("帮帮钱包");
		tv_right.setVisibility(View.GONE);
		tv_bangding=(TextView) findViewById(R.id.tv_bangding);//银行卡绑定状态
		voll = new VolleyAccess(this,getApplication());
		setTextType();
	}
	/**
	 * 设置标签的字体大小和间距
	 */
	private void setTextType()
	{
		TextTypeFaceUtil type=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		type.setTypeFace(tv_bangding);
		type.setTypeFace(tv_pageName);
		type.setTypeFace(tv_balance);
		TextView tv=(TextView) findViewById(R.id.tv);
		TextView tv1=(TextView) findViewById(R.id.tv1);
		TextView tv2=(TextView) findViewById(R.id.tv2);
		type.setTypeFace(tv2);
		type.setTypeFace(tv1);
		type.setTypeFace(tv);
	}

	public void click(View v)
	{
		Intent intent = null;
		switch (v.getId()) 
		{
			case R.id.img_back://返回按钮，关闭当前界面
				finish();
				break;
			case R.id.rl_payPass://充值进入充值界面
				intent = new Intent(this, RechargeActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_walletCard://记录进入贷款申请界面
				String uid = Util.getUserID(this);
				// Opens the "xinyonginfo" store on the SD card for this user id and reads that
				// user's credit record.
				DBOperator dboper = new DBOperator(this, "xinyonginfo",DBConfig.SAVE_SDCARD, uid);
				XinYongInfo info = dboper.quryDBxinYong(uid);
				// With no record, or one whose isPrepare is false, the user starts at
				// InputGoodsInfoActivity; otherwise the user goes to the progress screen.
				if(info!=null&&info.isPrepare())
				{
					intent = new Intent(this, ApplyProgressActivity.class);
					startActivity(intent);
				}else
				{
					intent = new Intent(this, InputGoodsInfoActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.rl_withdraw_deposit://提现
				intent = new Intent(this, WithdrawDepositActivity.class);
				// Sends the balance text as shown. This is "" if no balance has loaded yet, or
				// "0.00" if the server returned none.
				intent.putExtra("money", wallet);
				startActivity(intent);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
