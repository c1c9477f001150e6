/*
 * Collects an order for four services (hotel, film, travel and canpay): a buyer name, phone and
 * table count, plus a service date and a package for each service. Tapping a date field hands that
 * TextView and today's date parts to Util.setDatePickerDialog. Tapping a package field stores the
 * field in tempTextView and then opens a bottom SelectPopuWindow, whose selection is written back
 * into that stored field. Tapping the title bar's right text copies every field into string fields
 * with getViewData, then checks them in order with verificationData before starting an Intent.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.MyTime;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.WheelView;

import java.util.ArrayList;

/**
 * 购买套餐界面
 * 
 */
public class BuyPackages extends Activity {

	RelativeLayout titleBar;
	TextView tv_pageName, tv_right;
	ImageView img_back;

	/**
	 * Typed inputs. The date and package fields below are TextViews that respond to clicks rather
	 * than to typing.
	 */
	EditText ed_name, ed_phone, ed_tableNum;
	TextView tv_hotelDate, tv_hotelPackage, tv_filmDate, tv_filmPackage,
			tv_travelDate, tv_travelPackage, tv_canpayDate, tv_canpayPackage;

	LinearLayout parent;
	/**
	 * Snapshot of the form taken by getViewData. verificationData reads only these copies, so they
	 * stay stale until getViewData runs again.
	 */
	private String name, phone, tableNum, hotelDate, hotelPackage, filmDate,
			filmPackage, travelDate, travelPackage, canpayDate, canpayPackage;

	/**
	 * Options offered by the package popup. All four package fields use this same three-entry
	 * list.
	 */
	ArrayList<String> hotelPackageList;

	/**
	 * The most recently created popup, kept so onBackPressed can dismiss it. Each package tap
	 * replaces it with a new instance.
	 */
	SelectPopuWindow selectPop;
	/**
	 * Index of the last item picked in the popup, set by itemClickListener.
	 */
	int position;
	/**
	 * Target field for the next popup selection. The click handler assigns it before showing the
	 * popup, and onSelected writes the chosen text into it.
	 */
	TextView tempTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_packages);
		initView();
	}

	private void initView() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		img_back = (ImageView) findViewById(R.id.img_back);

		titleBar.setBackgroundResource(R.color.redback);
		img_back.setImageResource(R.drawable.back);

		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right.setTextColor(getResources().getColor(R.color.white));

		tv_pageName.setText("购买信息");
		tv_right.setText("确定");
		parent = (LinearLayout) findViewById(R.id.parent);
		ed_name = (EditText) findViewById(R.id.et_name);
		ed_phone = (EditText) findViewById(R.id.et_phone);
		tv_hotelDate = (TextView) findViewById(R.id.et_hotel_time);
		tv_hotelPackage = (TextView) findViewById(R.id.et_hotel_package);
		ed_tableNum = (EditText) findViewById(R.id.et_hotel_table);
		tv_filmDate = (TextView) findViewById(R.id.et_film_time);
		tv_filmPackage = (TextView) findViewById(R.id.et_film_package);
		tv_travelDate = (TextView) findViewById(R.id.et_travel_time);
		tv_travelPackage = (TextView) findViewById(R.id.et_travel_package);
		tv_canpayDate = (TextView) findViewById(R.id.et_canpay_time);
		tv_canpayPackage = (TextView) findViewById(R.id.et_canpay_package);

		tv_hotelDate.setOnClickListener(clickListener);
		tv_hotelPackage.setOnClickListener(clickListener);
		tv_filmPackage.setOnClickListener(clickListener);
		tv_filmDate.setOnClickListener(clickListener);
		tv_travelPackage.setOnClickListener(clickListener);
		tv_travelDate.setOnClickListener(clickListener);
		tv_canpayPackage.setOnClickListener(clickListener);
		tv_canpayDate.setOnClickListener(clickListener);
		tv_right.setOnClickListener(clickListener);

		// The list is filled after the listeners are attached, but clicks are only delivered after
		// onCreate returns, so it is complete before any popup can open.
		hotelPackageList = new ArrayList<String>();
		hotelPackageList.add("套餐1");
		hotelPackageList.add("套餐2");
		hotelPackageList.add("套餐3");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Read on every click so each date picker starts on the current year, month, day and
			// week. The package and confirm branches ignore it.
			MyTime mTime = Util.getThisTime();
			switch (v.getId()) {
			case R.id.et_hotel_time:
				Util.setDatePickerDialog(BuyPackages.this, tv_hotelDate,
						mTime.getYear(), mTime.getMonth(), mTime.getDay(),
						mTime.getWeek());
				break;
			case R.id.et_hotel_package:
				// Each package case sets tempTextView before opening the popup, because the shared
				// itemClickListener has no other way to know which field to fill.
				tempTextView = tv_hotelPackage;
				showSelectPopuWindow(hotelPackageList);
				break;
			case R.id.et_film_time:
				Util.setDatePickerDialog(BuyPackages.this, tv_filmDate,
						mTime.getYear(), mTime.getMonth(), mTime.getDay(),
						mTime.getWeek());
				break;
			case R.id.et_film_package:
				tempTextView = tv_filmPackage;
				showSelectPopuWindow(hotelPackageList);
				break;
			case R.id.et_travel_time:
				Util.setDatePickerDialog(BuyPackages.this, tv_travelDate,
						mTime.getYear(), mTime.getMonth(), mTime.getDay(),
						mTime.getWeek());
				break;
			case R.id.et_travel_package:
				tempTextView = tv_travelPackage;
				showSelectPopuWindow(hotelPackageList);
				break;
			case R.id.et_canpay_time:
				Util.setDatePickerDialog(BuyPackages.this, tv_canpayDate,
						mTime.getYear(), mTime.getMonth(), mTime.getDay(),
						mTime.getWeek());
				break;
			case R.id.et_canpay_package:
				tempTextView = tv_canpayPackage;
				showSelectPopuWindow(hotelPackageList);
				break;
			case R.id.tv_titlelogin:
				// getViewData must run before verificationData, which checks the copied strings
				// rather than the views themselves.
				getViewData();
				if(verificationData()){
					Intent intent = new Intent();
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private void getViewData() {
		// 获取控件的数据
		name = ed_name.getText().toString();
		phone = ed_phone.getText().toString();
		tableNum = ed_tableNum.getText().toString();
		hotelDate = tv_hotelDate.getText().toString();
		hotelPackage = tv_hotelPackage.getText().toString();
		filmDate = tv_filmDate.getText().toString();
		filmPackage = tv_filmPackage.getText().toString();
		travelDate = tv_travelDate.getText().toString();
		travelPackage = tv_travelPackage.getText().toString();
		canpayDate = tv_canpayDate.getText().toString();
		canpayPackage = tv_canpayPackage.getText().toString();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first problem, so each tap shows only
	 * one toast. For example, an empty name hides any phone error. Returns true only when every
	 * field is non-empty and the phone passes Util.verifyMobilephone.
	 */
	private boolean verificationData() {
		boolean isValid = false;
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Util.verifyMobilephone(phone)) {
			Toast.makeText(this, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(tableNum)) {
			Toast.makeText(this, "桌数不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(hotelDate)) {
			Toast.makeText(this, "请选择婚宴酒店服务时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(hotelPackage)) {
			Toast.makeText(this, "请选择婚宴酒店套餐", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(filmDate)) {
			Toast.makeText(this, "请选择婚纱摄影服务时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(filmPackage)) {
			Toast.makeText(this, "请选择婚纱摄影套餐", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(travelDate)) {
			Toast.makeText(this, "请选择蜜月旅行服务时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(travelPackage)) {
			Toast.makeText(this, "请选择蜜月旅行套餐", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(canpayDate)) {
			Toast.makeText(this, "请选择婚庆公司服务时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(canpayPackage)) {
			Toast.makeText(this, "请选择婚庆公司套餐", Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Opens a fresh popup at the bottom of parent and dims the activity window to half opacity.
	 * The dismiss listener restores full opacity however the popup is closed, whether by a tap or
	 * by onBackPressed.
	 */
	private void showSelectPopuWindow(ArrayList<String> list) {
		selectPop = new SelectPopuWindow(BuyPackages.this, itemClickListener,
				list);
		// 显示窗口
		selectPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		backgroundAlpha(0.5f);
		selectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	WheelView.OnWheelViewListener itemClickListener = new WheelView.OnWheelViewListener() {

		@Override
		public void onSelected(int selectedIndex, String item) {
			// Overwrites whatever the target field showed. tempTextView must already have been set
			// by a package click.
			tempTextView.setText(item);
			position = selectedIndex;
		}
	};

	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque),
		// not just of one view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup, whose dismiss listener also restores the alpha. Only
		// when no popup is showing does back leave the activity.
		if (selectPop != null && selectPop.isShowing()) {
			selectPop.dismiss();
		} else {
			super.onBackPressed();
		}
	}
}
