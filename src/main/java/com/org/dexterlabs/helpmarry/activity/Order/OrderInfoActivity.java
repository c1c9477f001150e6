/*
 * Order form for a merchant package. It reads store, package, price, quantity, pageType and
 * deposit from the intent and shows a summary whose total is price times quantity. It collects a
 * contact name, phone and remarks. Submitting validates the form, shows a progress dialog and
 * POSTs the order to helpPay.php. On status 0 it opens PostOrder with the first returned order's
 * number and amount. On an invalid token it re-logs in, and the handler resubmits when AutoLogon
 * posts AUTOLOGINWHAT.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.HashMap;

/**
 * 预订套餐的订单：显示所选套餐，填写联系人，提交订单（支付宝工单）
 */
public class OrderInfoActivity extends BaseActivity {
	/** pageType（1 婚礼策划 2 酒店 3 摄影 4 旅行 5 婚车）对应的订单类型 */
	static final String[] NATURES = {"", "plan", "hotel", "film", "travel", "car"};

	EditText et_name, et_phone, et_remarks;
	VolleyAccess voll;
	TransparencyDialog dialog;
	String storeName, taocanName, taocanId, storeUrl, storeId, deposit;
	/**
	 * The unit price and count; for example, a price of 1999.5 with a count of 2 shows a total of
	 * ¥ 3999.00.
	 */
	double taocanPrice;
	int taocanNum, pageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_layout);
		setImmerseLayout();
		Intent intent = getIntent();
		storeName = intent.getStringExtra("storeName");
		taocanName = intent.getStringExtra("taocanName");
		taocanPrice = intent.getDoubleExtra("taocanPrice", 0);
		// Quantity defaults to 1 and price to 0 when the extras are absent, so the summary still
		// renders.
		taocanNum = intent.getIntExtra("taocanNum", 1);
		taocanId = intent.getStringExtra("taocanId");
		// The default of 0 maps to no nature in submitOrder.
		pageType = intent.getIntExtra("pageType", 0);
		storeUrl = intent.getStringExtra("storeUrl");
		storeId = intent.getStringExtra("storeId");
		deposit = intent.getStringExtra("deposit");
		voll = new VolleyAccess(this, getApplication());
		// A single dialog instance is shown before each validated submit and dismissed when the
		// response arrives.
		dialog = new TransparencyDialog(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_remarks = (EditText) findViewById(R.id.et_remarks);
		((TextView) findViewById(R.id.tv_titlename)).setText("填写订单");
		findViewById(R.id.tv_titlelogin).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_storeName)).setText(storeName);
		((TextView) findViewById(R.id.tv_taocanName)).setText(taocanName);
		((TextView) findViewById(R.id.tv_price)).setText("¥ " + String.format("%.2f", taocanPrice));
		((TextView) findViewById(R.id.tv_taocanNum)).setText("×" + taocanNum);
		((TextView) findViewById(R.id.tv_deposit)).setText(TextUtils.isEmpty(deposit) ? "" : "定金:¥ " + deposit);
		((TextView) findViewById(R.id.tv_payment)).setText("¥ " + String.format("%.2f", taocanPrice * taocanNum));
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_submit:
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			// The checks stop at the first failure, in this order: empty name, empty phone, then
			// the phone format via Util.verifyMobilephone.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Util.verifyMobilephone(phone)) {
				Toast.makeText(this, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				dialog.show();
				submitOrder();
			}
			break;
		}
	}

	/**
	 * Reads the form again on every call, so a resubmit after re-login sends the current field
	 * values.
	 */
	private void submitOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", Util.getUserID(this));
		map.put("access_token", Util.getToken(this));
		map.put("merchant_id", storeId);
		map.put("package_id", taocanId);
		// Bounds-checked lookup: pageType 3 gives film, while 0 or anything outside 1 to 5 sends
		// an empty nature instead of throwing.
		map.put("nature", pageType > 0 && pageType < NATURES.length ? NATURES[pageType] : "");
		map.put("name", taocanName);
		map.put("url", storeUrl);
		// The price is sent as Java's double text, for example 1999.5, not the two-decimal form
		// shown on screen.
		map.put("price", String.valueOf(taocanPrice));
		map.put("amount", String.valueOf(taocanNum));
		map.put("contact", et_name.getText().toString().trim());
		map.put("phone", et_phone.getText().toString().trim());
		// Remarks are sent untrimmed and may be empty; only name and phone were checked.
		map.put("remarks", et_remarks.getText().toString());
		voll.loadPostStr("https://api.helpmarry.example/help/api/alipay/helpPay.php", "help_pay_tag", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				voll.cancalQueue("help_pay_tag");
				// Dismissed before parsing, so the dialog closes on every answer this listener
				// receives, including failures.
				dialog.dismiss();
				try {
					JsonObject js = new Gson().fromJson(result, JsonObject.class);
					if (js.getStatus() == 1) {
						if ("invalid token".equals(js.getMessage())) {
							// AutoLogon signals this handler with AUTOLOGINWHAT, which resubmits
							// the order.
							new AutoLogon().autoLogin(OrderInfoActivity.this, getApplication(), handler, "help_pay_tag");
						} else {
							Toast.makeText(OrderInfoActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else if (js.getStatus() == 0) {
						Toast.makeText(OrderInfoActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
						// Only the first order is used; an empty or missing list throws and falls
						// through to the data-error toast.
						HelpOrder order = js.getBody().getOrders().get(0);
						Intent intent = new Intent(OrderInfoActivity.this, PostOrder.class);
						intent.putExtra("orderNum", order.getOrder_num());
						intent.putExtra("payMoney", "¥ " + order.getTradeAmount());
						startActivity(intent);
						// Closing the form means that going back from PostOrder does not return to
						// an order already submitted.
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(OrderInfoActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, map);
	}

	/**
	 * Created with the activity on the main thread, so AutoLogon's message is handled on the main
	 * looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AutoLogon.AUTOLOGINWHAT) {
				submitOrder();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued requests and pending messages keeps a late response or re-login from
		// resubmitting after the page is destroyed.
		voll.cancalQueue("help_pay_tag");
		handler.removeCallbacksAndMessages(null);
	}
}
