/*
 * Shows one hotel package (per-table price and menu lines) and lets a logged-in user order it.
 * onCreate reads store and package details from the Intent and requests the package JSON by "id"
 * through VolleyAccess. A successful response fills hotelPackage, price and the table count, then
 * renders them. The order button opens OrderPopupWindow over a dimmed window; its confirm listener
 * reads the chosen count and forwards everything to OrderInfoActivity. Dismissing the popup
 * restores the window's full opacity.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.OrderPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HotelTaoCanDeatilActivity
 * @Description:酒店套餐详情页面
 */
public class HotelTaoCanDeatilActivity extends BaseActivity {
	TextView tv_pageName, tv_right, tv_price;
	/**
	 * Besides the id and phone, these Intent extras are forwarded unchanged to OrderInfoActivity
	 * when an order is placed.
	 */
	String id, phone, storeId, storeName, authentication, deposit, deposit_type;
	VolleyAccess voll;
	ImageView img_back;
	LinearLayout ly;
	Button bt_orderIt;// 预定按钮
	List<String> foodsList;
	Packages hotelPackage;
	RelativeLayout titleBar;
	String storeUrl;
	double price;
	/**
	 * num holds the package's table count and width the screen width, both handed to
	 * OrderPopupWindow.
	 */
	int type, num, width;
	TextTypeFaceUtil util;
	ArrayList<Packages> taocanList;
	OrderPopupWindow popu;
	/**
	 * Quantity read from the popup on confirm; it stays 0 until a confirm happens.
	 */
	int taocanNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hotel_taocan_detail_layout);
		setImmerseLayout();
		init();
		// 进行网络请求
		getCardRoomRequest();
	}

	public void init() {

		// 获取手机屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ly = (LinearLayout) findViewById(R.id.linear);
		voll = new VolleyAccess(this, getApplication());
		Intent getIntent = getIntent();
		id = getIntent.getStringExtra("id");
		phone = getIntent.getStringExtra("phone");
		storeId = getIntent.getStringExtra("storeId");
		storeName = getIntent.getStringExtra("storeName");
		storeUrl = getIntent.getStringExtra("storeUrl");
		authentication = getIntent.getStringExtra("authentication");
		deposit = getIntent.getStringExtra("deposit");
		deposit_type = getIntent.getStringExtra("deposit_type");
		type = getIntent.getIntExtra("type", 0);
		bt_orderIt = (Button) findViewById(R.id.bt_orderIt);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		// authentication不为"0"时禁用预定按钮
		if (authentication != null && !authentication.equals("0")) {
			bt_orderIt.setBackgroundResource(R.drawable.bt_cannottouch);
			bt_orderIt.setFocusable(false);
			bt_orderIt.setClickable(false);
		}
		setTextType();
	}

	// 设置字体样式
	public void setTextType() {
		util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv1);
		util.setTypeFace(tv3);
		util.setTypeFace(bt_orderIt);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		voll.cancalQueue("get_hotel_package_tag");
	}

	/**
	 * Runs only after a status 0 response with a non-null package; price is a double, so 1888
	 * shows as "¥ 1888.0/桌".
	 */
	public void setViewInfo() {
		tv_pageName.setText("套餐详情");
		tv_right.setVisibility(View.GONE);
		tv_price.setText("¥ " + price + "/桌");
		addFoodsList();
		setFoodsIntrodus();
	}

	// 向页面添加菜品简介
	public void setFoodsIntrodus() {
		// Each menu string becomes its own centred TextView with 10 px vertical margins, appended
		// after the views already in ly.
		if (foodsList != null) {
			int size = foodsList.size();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.setMargins(0, 10, 0, 10);
			for (int i = 0; i < size; i++) {
				TextView tv = new TextView(this);
				util.setTypeFace(tv);
				tv.setText(foodsList.get(i));
				tv.setTextSize(18);
				ly.addView(tv, lp);
			}
		}
	}

	// 向列表中加数据
	public void addFoodsList() {
		// Relies on hotelPackage being non-null, which getRequestMessage checks before calling
		// setViewInfo.
		foodsList = hotelPackage.getMenus();
	}

	/**
	 * Confirm handler passed to the popup: a count above zero opens the order screen, zero or less
	 * shows a toast, and either way the popup is dismissed, which triggers the alpha reset.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			taocanNum = popu.getTaoCanNum();
			if (taocanNum > 0) {
				orderTaocan();
			} else {
				Toast.makeText(HotelTaoCanDeatilActivity.this,
						"请选择正确的套餐数量", Toast.LENGTH_LONG).show();
			}
			popu.dismiss();
		}
	};

	// 按钮触发事件
	public void click(View v) {
		switch (v.getId()) {
		case R.id.callPhone:
			if (phone != null && !phone.equals("")) {
				CallPhone.call(this, phone);
			}
			break;
		case R.id.bt_orderIt:
			// The popup is shown only when LoginPrompt.prompByManpage returns true.
			if (LoginPrompt.prompByManpage(this, getApplication())) {
				setOrderPopuwindow();
			}

			break;
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * OrderPopupWindow takes a list, so the single package is wrapped in a one-element list.
	 */
	private void tranTaocanList() {
		taocanList = new ArrayList<Packages>();
		taocanList.add(hotelPackage);
	}

	// 弹出popuwindow
	public void setOrderPopuwindow() {
		tranTaocanList();
		if (hotelPackage != null) {
			popu = new OrderPopupWindow(this, listener, taocanList, storeName,
					storeUrl, num, getApplication(), width);
			popu.showAtLocation(ly, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Half opacity marks the background while the popup is open; poponDismissListener sets
			// it back to 1.
			backgroundAlpha(0.5f);// 透明度
			popu.setOnDismissListener(new poponDismissListener());
		} else {
			Toast.makeText(this, "缺少商品信息", Toast.LENGTH_LONG).show();
		}

	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha 透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	// 预定套餐
	public void orderTaocan() {
		// 跳转到下单界面
		Intent intent = new Intent(this, OrderInfoActivity.class);
		intent.putExtra("storeName", storeName);
		intent.putExtra("taocanName", hotelPackage.getName());
		intent.putExtra("taocanPrice", hotelPackage.getPrice());
		// pageType 2 tells OrderInfoActivity which kind of order this is; the package name, price,
		// id and chosen count describe the line item.
		intent.putExtra("pageType", 2);
		intent.putExtra("taocanNum", taocanNum);
		intent.putExtra("taocanId", hotelPackage.getId());
		intent.putExtra("storeUrl", storeUrl);
		intent.putExtra("storeId", storeId);
		intent.putExtra("deposit", deposit);
		intent.putExtra("deposit_type", deposit_type);
		startActivity(intent);
	}

	/**
	 * Fetches the package for id under the tag "get_hotel_package_tag", the same tag that
	 * StrListener and onDestroy cancel.
	 */
	private void getCardRoomRequest() {
		voll.loadGetStr("http://app.example/help/api/hotel/package.php?id=" + id,
				"get_hotel_package_tag", new StrListener());
	}

	private class StrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			// The queue entry for this tag is cancelled as soon as a response arrives, before
			// parsing.
			voll.cancalQueue("get_hotel_package_tag");
			getRequestMessage(result);
		}
	}

	/**
	 * Status 1 toasts the server message; status 0 keeps the package and renders it only if it is
	 * non-null; other statuses or a null parse change nothing.
	 */
	private void getRequestMessage(String result) {

		Gson gson = new Gson();
		// 获取status的value值
		JsonObject json = gson.fromJson(result, JsonObject.class);
		if (json != null) {
			if (json.getStatus() == 1) {
				Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG)
						.show();
			} else if (json.getStatus() == 0) {
				hotelPackage = json.getBody().getPackages();
				if (hotelPackage != null) {
					price = hotelPackage.getPrice();
					num = hotelPackage.getTable();
					setViewInfo();
				}

			}
		}
	}

}
