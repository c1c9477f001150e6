/*
 * Shows a static information page titled 信用付, with the right-hand title label hidden and its body
 * text in tv_content. click closes the page when the back image is tapped.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

public class WhatIsXinYongFuActivity extends BaseActivity {
	TextView tv_content,tv_pageName,tv_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.what_is_xinyonghu_layout);
		setImmerseLayout();
		init();
	}
	/**
	 * Only looks up the views and sets the title; tv_content keeps whatever text the layout gives
	 * it.
	 */
	public void init() {
		 tv_content  = (TextView) findViewById(R.id.tv_content);
		 tv_pageName= (TextView) findViewById(R.id.tv_titlename);
		 tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		 tv_pageName.setText("信用付");
		 tv_right.setVisibility(View.GONE);
		
	}
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
}
