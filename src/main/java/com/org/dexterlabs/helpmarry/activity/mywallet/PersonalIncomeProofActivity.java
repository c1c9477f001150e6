/*
 * One step of a multi-step application form. It collects monthly income, two required credential
 * images returned by MustCredentialsActivity, and an optional extra image picked from the gallery.
 * onActivityResult stores the image paths in fields. Next checks the income and both required
 * paths, registers this screen with SysApplication, and forwards every extra it received plus its
 * own to RepaymentInfoActivity.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.RepaymentInfoActivity;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

/**
 * 收入证明：月收入、必传证件（MustCredentialsActivity 返回）和其他证明照片，
 * 连同前面各步的数据一起交给还款信息界面
 */
public class PersonalIncomeProofActivity extends BaseActivity {
	/**
	 * The two request codes tell the results apart in onActivityResult, so they must differ.
	 */
	private final int CREDENTIALS_CODE = 1;//必传证件的请求码
	private final int IMAGE_CODE = 2048;//打开相册的请求码
	TextView tv_pageName, tv_right, tv_credentials;
	EditText et_monthlyProfit;
	ImageView img_other;
	LinearLayout parent;
	/**
	 * The front and reverse paths are set together from one credentials result; otherImage_path
	 * may stay null and is then forwarded as null.
	 */
	String mustImageFront_path, mustImageReverse_path, otherImage_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_income_proof_layout);
		setImmerseLayout();
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("收入证明");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_credentials = (TextView) findViewById(R.id.tv_credentials);
		et_monthlyProfit = (EditText) findViewById(R.id.et_monthlyProfit);
		img_other = (ImageView) findViewById(R.id.img_other);
		parent = (LinearLayout) findViewById(R.id.lin_parent);
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_credentials:
				startActivityForResult(new Intent(this, MustCredentialsActivity.class), CREDENTIALS_CODE);
				break;
			case R.id.img_other:
				Intent imgIntent = new Intent(Intent.ACTION_PICK, null);
				imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(imgIntent, IMAGE_CODE);
				break;
			case R.id.bt_next:
				String monthlyProfit = et_monthlyProfit.getText().toString();
				// Income is checked only for being empty; its text is passed on as typed.
				if (monthlyProfit.equals("")) {
					Toast.makeText(this, "请填写月收入", Toast.LENGTH_SHORT).show();
				} else if (mustImageFront_path == null || mustImageReverse_path == null) {
					Toast.makeText(this, "请添加必传证件", Toast.LENGTH_SHORT).show();
				} else {
					// This screen is not finished before moving on, so going back returns to it
					// with its fields kept.
					SysApplication.getInstance().addDaiKuaiActivity(this);
					// Every extra of the earlier steps goes on under the same keys.
					Intent intent = new Intent(this, RepaymentInfoActivity.class);
					// Copies all extras of the incoming intent; the keys put after this overwrite
					// any of the same name.
					intent.putExtras(getIntent());
					intent.putExtra("monthlyProfit", monthlyProfit);
					intent.putExtra("mustImageFront_path", mustImageFront_path);
					intent.putExtra("mustImageReverse_path", mustImageReverse_path);
					intent.putExtra("otherImage_path", otherImage_path);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == CREDENTIALS_CODE) {
				mustImageFront_path = data.getStringExtra("front_path");
				mustImageReverse_path = data.getStringExtra("reverse_path");
				// The label changes only when both paths come back. Any credentials result still
				// overwrites both fields, so a result missing one path sets that field to null and
				// Next asks for the credentials again.
				if (mustImageFront_path != null && mustImageReverse_path != null) {
					tv_credentials.setText("必传证件已添加");
				}
			} else if (requestCode == IMAGE_CODE) {
				Uri uri = data.getData();
				// The file path is what gets forwarded; the preview loads the Uri string itself
				// with options that skip caching.
				otherImage_path = Util.getRealFilePath(this, uri);
				ImageLoader.getInstance().displayImage(data.getDataString(), img_other, ImageOpterHelper.getImgNoCacheOptions());
			}
		}
	}
}
