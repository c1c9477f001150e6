/*
 * Shows the text details of a package. init reads the package id from the "item" extra, and
 * onCreate then sends the film package GET. On status 0 with a package body, setViewInfo writes
 * the model, shot and retouch counts with their units and joins the outdoor and interior location
 * lists into newline-separated text. Tapping the back image finishes the screen.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 试妆详情
 *
 *
 *
 */
public class DressDetailPageActivity extends BaseActivity {
	ImageView img_back;
	TextView tv_right;
	TextView tv_pageName;
	RelativeLayout titleBar;
	TextView truingNum, takePhoto_num, bride_num, bridegroom_num, outDoor1;
	TextView photo;
	Intent intent;
	Packages item;
	String id;

	TextView contact;

	VolleyAccess voll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combodetail_layout);
		setImmerseLayout();
		init();
		getFilePackageRequest();
	}

	/**
	 * 初始化控件以及网络请求
	 */
	public void init() {
		img_back = (ImageView) findViewById(R.id.img_back);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		img_back.setImageResource(R.drawable.back);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_pageName.setText("套餐详情");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		truingNum = (TextView) findViewById(R.id.truing_num);
		takePhoto_num = (TextView) findViewById(R.id.takePhoto_num);
		bride_num = (TextView) findViewById(R.id.brideg_num);
		bridegroom_num = (TextView) findViewById(R.id.bridegroom_num);
		outDoor1 = (TextView) findViewById(R.id.tv_outdoor1);
		photo = (TextView) findViewById(R.id.photo);
		contact = (TextView) findViewById(R.id.content);
		intent = getIntent();
		// The id here comes from the "item" extra, not from "id".
		id = intent.getStringExtra("item");
		setTextType();
	}

	/**
	 * Set font size and font typeface
	 */
	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		TextView tv_model = (TextView) findViewById(R.id.tv_model);
		TextView tv_in_or_out_door = (TextView) findViewById(R.id.tv_in_or_out_door);
		TextView tv_takePhoto_num_hint = (TextView) findViewById(R.id.tv_takePhoto_num_hint);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		TextView tv_gift = (TextView) findViewById(R.id.tv_gift);
		TextView girt_message = (TextView) findViewById(R.id.girt_message);

		util.setTypeFace(girt_message);
		util.setTypeFace(tv_gift);
		util.setTypeFace(tv_content);
		util.setTypeFace(tv_takePhoto_num_hint);
		util.setTypeFace(tv_model);
		util.setTypeFace(tv_in_or_out_door);
		util.setTypeFace(tv_pageName);

		util.setTypeFace(bride_num);
		util.setTypeFace(bridegroom_num);
		util.setTypeFace(bridegroom_num);
		util.setTypeFace(outDoor1);
		util.setTypeFace(takePhoto_num);
		util.setTypeFace(truingNum);
		TextView bridegroom = (TextView) findViewById(R.id.bridegroom);
		TextView bride = (TextView) findViewById(R.id.bride);
		TextView tv_takephoto = (TextView) findViewById(R.id.tv_takephoto);
		TextView tv_truing = (TextView) findViewById(R.id.tv_truing);
		TextView tv_outdoor = (TextView) findViewById(R.id.tv_outdoor);
		TextView tv_in = (TextView) findViewById(R.id.tv_in);
		TextView tv_others = (TextView) findViewById(R.id.tv_others);
		util.setTypeFace(tv_others);
		util.setTypeFace(tv_in);
		util.setTypeFace(tv_outdoor);
		util.setTypeFace(tv_truing);
		util.setTypeFace(tv_takephoto);
		util.setTypeFace(bride);
		util.setTypeFace(bridegroom);
		util.setTypeFace(photo);
		util.setTypeFace(contact);
	}

	/**
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 点击返回
			finish();
			break;

		}
	}

	/**
	 * 初始化顶部信息以及外景以及内景
	 */

	public void setViewInfo() {
		if (item != null) {
			// Each count is shown with its unit: 套 for outfits, 张 for photos.
			bride_num.setText(item.getWife_model() + "套");
			bridegroom_num.setText(item.getHusband_model() + "套");
			takePhoto_num.setText(item.getShorts() + "张");
			truingNum.setText(item.getTruing() + "张");
			ArrayList<String> outDoorList = item.getOutdoors();
			// Entries are joined with a newline between them and none after the last:
			// ["A","B","C"] becomes "A\nB\nC". A null list leaves the field empty.
			StringBuffer outDoor = new StringBuffer();
			if (outDoorList != null) {
				int size = outDoorList.size();
				for (int i = 0; i < size; i++) {
					if (i < size - 1)
						outDoor.append(outDoorList.get(i) + "\n");
					else
						outDoor.append(outDoorList.get(i));
				}
			}
			outDoor1.setText(outDoor);
			ArrayList<String> inList = item.getIteriors();
			// The interior list is joined the same way, and a null list also gives an empty field.
			StringBuffer inAddress = new StringBuffer();
			if (inList != null) {
				int size = inList.size();
				for (int i = 0; i < size; i++) {
					if (i < size - 1)
						inAddress.append(inList.get(i) + "\n");
					else
						inAddress.append(inList.get(i));
				}
			}
			photo.setText(inAddress);

		}

	}

	/**
	 * ..... 获取试妆详情网络请求.... 获取套餐网络请求 *
	 */
	private void getFilePackageRequest() {
		// voll is created here rather than in init, so it exists before the listener calls
		// cancalQueue.
		voll = new VolleyAccess(this, getApplication());
		String url = "http://server.example/help/api/film/package.php?id=";
		String tag = "get_film_package_tag";
		voll.loadGetStr(url + id, tag, new getFilmPackageListStrListener());

	}

	/**
	 * 获取套餐
	 * 
	 * @param result
	 */
	private void getFilmPackageRequestMessage(String result) {
		Gson gson = new Gson();
		JsonObject json = null;
		try {
			json = gson.fromJson(result, JsonObject.class);
		} catch (JsonParseException e) {
			json = null;
		}
		if (json != null) {
			// Status 1 shows the server's message. Status 0 with a package body fills the views.
			// Other statuses, an empty body and unparsable text are all ignored.
			if (json.getStatus() == 1) {
				Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG)
						.show();
			} else if (json.getStatus() == 0) {
				if (json.getBody() == null) {
					// 套餐无数据
				} else {
					if (json.getBody().getFilmpkg() != null) {
						item = json.getBody().getFilmpkg();
						setViewInfo();
					}

				}
			}
		} else {
			// 解析json失败

		}

	}

	/**
	 * 获取婚礼列表网络请求的成功的回调
	 * 
	 */
	private class getFilmPackageListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			getFilmPackageRequestMessage(result);
			// Requests still queued under this tag are cancelled after the reply is handled.
			voll.cancalQueue("get_film_package_tag");
		}
	}

}
