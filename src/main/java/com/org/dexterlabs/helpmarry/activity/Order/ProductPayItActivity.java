/*
 * Checkout for shopping-cart items. It fills in the receiver from the stored address marked
 * always, adds one ProductPayItFragment per cart item, and sums their payments into the total. It
 * then submits every item, with the receiver, to productPay.php. The receiver can be replaced by
 * one picked in ChooseAddressActivity. On status 0 it opens PostOrder with the order number and
 * the total as shown; an invalid token triggers re-login, and the handler resubmits on
 * AUTOLOGINWHAT.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.ChooseAddressActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.ProductPayItFragment;
import com.org.dexterlabs.helpmarry.model.Address;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.ShoppingCart;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品结算：每件商品一个ProductPayItFragment，收货地址，合计，提交订单
 */
public class ProductPayItActivity extends BaseActivity {
	/**
	 * Read from the cartList extra and also sent whole, as JSON, in submitOrder.
	 */
	ArrayList<ShoppingCart> cartList;
	/**
	 * Holds one fragment per cart item in cart order, so the total in onStart counts each item
	 * once.
	 */
	ArrayList<ProductPayItFragment> fragmentList = new ArrayList<ProductPayItFragment>();
	TextView tv_name, tv_phone, tv_address, tv_allMoney;
	VolleyAccess voll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_pay_it_layout);
		setImmerseLayout();
		voll = new VolleyAccess(this, getApplication());
		((TextView) findViewById(R.id.tv_titlename)).setText("确认订单");
		findViewById(R.id.tv_titlelogin).setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_allMoney = (TextView) findViewById(R.id.tv_all_of_money);
		// Reads the current user's saved addresses; if several are marked always, the last one
		// wins because each call overwrites the fields.
		DBOperator operator = new DBOperator(this, "addressinfo", DBConfig.SAVE_SDCARD, Util.getUserID(this));
		for (Address address : operator.quryAllDBAddress()) {
			if (address.getAlways()) {
				setUserInfo(address.getName(), address.getPhone(), address.getCity() + address.getAddress());
			}
		}
		operator.stop();
		cartList = getIntent().getParcelableArrayListExtra("cartList");
		// The cartList extra is required, since the loop dereferences it.
		for (ShoppingCart cart : cartList) {
			// Tags run product0, product1 and so on by position. After re-creation the fragment
			// manager still holds fragments under these tags, so they are found and reused rather
			// than added twice.
			String tag = "product" + fragmentList.size();
			ProductPayItFragment fragment = (ProductPayItFragment) getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = ProductPayItFragment.newInstance(cart.getTitle(), cart.getFreight(), cart.getMail(),
						String.valueOf(cart.getNow_price()), "http://shop.example/help/uploads/" + cart.getUrl(), cart.getAmount());
				getSupportFragmentManager().beginTransaction().add(R.id.linear, fragment, tag).commit();
			}
			fragmentList.add(fragment);
		}
	}

	@Override
	protected void onStart() {
		// super.onStart runs the pending fragment transactions and starts the fragments, so it
		// must come before the summing loop.
		super.onStart();
		// 商品的小计在各fragment的视图建好后才有
		double payMoney = 0;
		// Recomputed on every start; for example, items paying 100.0 and 25.5 show ¥125.50.
		for (ProductPayItFragment fragment : fragmentList) {
			payMoney += fragment.getPayMent();
		}
		tv_allMoney.setText("¥" + String.format("%.2f", payMoney));
	}

	private void setUserInfo(String name, String phone, String address) {
		tv_name.setText(name);
		tv_phone.setText(phone);
		tv_address.setText(address);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_info:
			startActivityForResult(new Intent(this, ChooseAddressActivity.class), 100);
			break;
		case R.id.tv_pay:
			// All three displayed receiver texts must be non-empty before submitting.
			if (TextUtils.isEmpty(tv_name.getText()) || TextUtils.isEmpty(tv_phone.getText()) || TextUtils.isEmpty(tv_address.getText())) {
				Toast.makeText(this, "请完善收货人信息", Toast.LENGTH_SHORT).show();
			} else {
				submitOrder();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result whose nothing extra is true leaves the current receiver unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null && !data.getBooleanExtra("nothing", false)) {
			// City and address are joined without a separator, as in onCreate.
			setUserInfo(data.getStringExtra("name"), data.getStringExtra("phone"), data.getStringExtra("city") + data.getStringExtra("address"));
		}
	}

	private void submitOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", Util.getUserID(this));
		map.put("access_token", Util.getToken(this));
		map.put("name", tv_name.getText().toString());
		map.put("phone", tv_phone.getText().toString());
		map.put("address", tv_address.getText().toString());
		// The whole cart list is serialized with Gson, so the server receives every serialized
		// field of each ShoppingCart.
		map.put("products", new Gson().toJson(cartList));
		voll.loadPostStr("https://api.helpmarry.example/help/api/alipay/productPay.php", "more_pay_tag", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				voll.cancalQueue("more_pay_tag");
				try {
					JsonObject js = new Gson().fromJson(result, JsonObject.class);
					if (js.getStatus() == 1) {
						if ("invalid token".equals(js.getMessage())) {
							new AutoLogon().autoLogin(ProductPayItActivity.this, getApplication(), handler, "more_pay_tag");
						} else {
							Toast.makeText(ProductPayItActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else if (js.getStatus() == 0) {
						Toast.makeText(ProductPayItActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
						// Only the first order is used; an empty or missing list throws and shows
						// the data-error toast.
						HelpOrder order = js.getBody().getOrders().get(0);
						Intent intent = new Intent(ProductPayItActivity.this, PostOrder.class);
						intent.putExtra("orderNum", order.getOrder_num());
						// PostOrder shows the locally summed total text, for example ¥125.50, not
						// an amount from the server.
						intent.putExtra("payMoney", tv_allMoney.getText().toString());
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(ProductPayItActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, map);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Posted by AutoLogon after re-login; resubmitting rereads the receiver texts and the
			// same cart.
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
		voll.cancalQueue("more_pay_tag");
		handler.removeCallbacksAndMessages(null);
	}
}
