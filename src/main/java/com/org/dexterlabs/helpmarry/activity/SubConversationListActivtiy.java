/*
 * Shows a conversation list under a red title bar whose text depends on the "type" query parameter
 * of the launching intent's data URI. Instances opened for system messages are registered with
 * SysApplication. The back key and the back image both call exitSystemChatActivity.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

public class SubConversationListActivtiy extends FragmentActivity {
	TextView pageName,login;
	ImageView img_back;
	RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subconversationlist);
		initView();
	}
	private void initView(){
		pageName = (TextView) findViewById(R.id.tv_titlename);
		login = (TextView) findViewById(R.id.tv_titlelogin);
		login.setVisibility(View.GONE);
		pageName.setTextColor(getResources().getColor(R.color.white));
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		
		Intent intent = getIntent();
		// The activity must be started with a data URI, because getData is dereferenced directly.
		// An unrecognised type keeps the layout's default title.
		String type = intent.getData().getQueryParameter("type");
		if (type == null){
			pageName.setText("会话列表");
		}else if(type.equals("system")){
			pageName.setText("系统消息");
			SysApplication.getInstance().addSystemChatActivity(this);
		}else if(type.equals("group")){
			pageName.setText("群消息");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is not consumed here: after SysApplication is notified, the default
			// back handling still runs.
			SysApplication.getInstance().exitSystemChatActivity();
		}
		return super.onKeyDown(keyCode, event);

	}
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			SysApplication.getInstance().exitSystemChatActivity();
			finish();
			break;

		default:
			break;
		}
	}


}
