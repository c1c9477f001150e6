/*
 * Collects an ID card number after an earlier info step. It shows the name and sex passed in and
 * validates the typed number with Util.IDCardValidate. On success it forwards every incoming extra
 * plus idCard to StudentCardInfoActivity; an invalid number only shows a toast and keeps the user
 * here.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.Util;

import java.text.ParseException;

/**
 * 填写身份证号：接在基本信息（name,sex,profession,address）之后，核对号码后带着全部信息进入学生证件说明
 */
public class InputIdCardInfoActivity extends BaseActivity {
	TextView tv_pageName, tv_right, tv_name;
	EditText et_idCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_idcard_info_layout);
		setImmerseLayout();
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("身份证信息");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// A missing name or sex extra appears as the word null, because string concatenation
		// converts it that way.
		tv_name.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("sex"));
		et_idCard = (EditText) findViewById(R.id.et_idCard);
	}

	public void click(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.bt_next:
				String idCard = et_idCard.getText().toString();
				// Only an empty result from IDCardValidate passes. A null left behind by a
				// ParseException, or any other text, shows the format toast.
				String verify = null;
				try {
					verify = Util.IDCardValidate(idCard);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if ("".equals(verify)) {
					Intent intent = new Intent(this, StudentCardInfoActivity.class);
					// Copies all extras this page received, so the next page gets the earlier
					// steps' data along with idCard.
					intent.putExtras(getIntent());
					intent.putExtra("idCard", idCard);
					startActivity(intent);
				} else {
					Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
