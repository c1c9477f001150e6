/*
 * Displays a friend's recommendation under a fixed title: name, phone, reason and attitude, each
 * read as a string extra from the launching intent. It then applies the shared typeface from
 * TextTypeFaceUtil to all five text views. The back image closes the page.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 好友的推荐：姓名、电话、推荐理由和态度（推荐/不推荐）
 */
public class FriendsSuggestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_suggest_layout);
		setImmerseLayout();
		Intent intent = getIntent();
		TextView tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("好友推荐");
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		// A missing extra yields null, which a TextView shows as empty text.
		tv_name.setText(intent.getStringExtra("name"));
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(intent.getStringExtra("phone"));
		TextView tv_why = (TextView) findViewById(R.id.tv_why);
		tv_why.setText(intent.getStringExtra("why"));
		TextView tv_attitude = (TextView) findViewById(R.id.tv_attitude);
		tv_attitude.setText(intent.getStringExtra("attitude"));
		// The typeface is applied only to these five views; any text view added to the layout
		// needs its own setTypeFace call to match.
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_name);
		util.setTypeFace(tv_phone);
		util.setTypeFace(tv_why);
		util.setTypeFace(tv_attitude);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
