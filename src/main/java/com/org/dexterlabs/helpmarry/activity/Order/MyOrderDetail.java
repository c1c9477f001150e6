/*
 * Order detail page for an Order passed in the order extra, plus two static helpers that
 * OrederDetailsActivity also uses. onCreate fills in the name, colour and size, unit price,
 * quantity, total and status, then picks the buttons from the pay status. Unpaid orders get cancel
 * and pay, successful orders with commentStatus 1 get only a comment button, and all other orders
 * get none. request sends cancel as a GET or pay as a POST, retries after an automatic re-login
 * when the token is reported invalid, and runs done on status 0. Results go back to the caller
 * with type delect or comment.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Order;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import java.util.HashMap;

/**
 * 订单详情：待付款的订单可取消、付款，交易成功的可评论
 */
public class MyOrderDetail extends BaseActivity {
	Order order;
	VolleyAccess voll;
	Button but_cancle, but_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_detail_layout);
		setImmerseLayout();
		voll = new VolleyAccess(this, getApplication());
		order = getIntent().getParcelableExtra("order");
		((TextView) findViewById(R.id.tv_titlename)).setText("订单详情");
		findViewById(R.id.tv_titlelogin).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_name)).setText(order.getName());
		String specification = "";
		// For example, colour 红 with size L gives 颜色:红;尺寸:L; a size alone gives 尺寸:L, and with
		// neither the text stays empty.
		if (!TextUtils.isEmpty(order.getProduct_color())) {
			specification = "颜色:" + order.getProduct_color() + ";";
		}
		if (!TextUtils.isEmpty(order.getProduct_size())) {
			specification = specification + "尺寸:" + order.getProduct_size();
		}
		((TextView) findViewById(R.id.tv_specification)).setText(specification);
		((TextView) findViewById(R.id.tv_price)).setText("¥" + (TextUtils.isEmpty(order.getNow_price()) ? order.getPrice() : order.getNow_price()));
		((TextView) findViewById(R.id.tv_num)).setText("×" + order.getAmount());
		((TextView) findViewById(R.id.tv_sum)).setText("¥" + order.getTradeAmount());
		((TextView) findViewById(R.id.tv_status)).setText(order.getPay_status());
		but_cancle = (Button) findViewById(R.id.but_cancle);
		but_ok = (Button) findViewById(R.id.but_ok);
		// The pay button's label is read back in click to choose between commenting and paying, so
		// these labels must match that check.
		if ("待付款".equals(order.getPay_status())) {
			but_ok.setText("去付款");
		} else if ("交易成功".equals(order.getPay_status()) && order.getCommentStatus() == 1) {
			but_cancle.setVisibility(View.GONE);
			but_ok.setText("评论");
		} else {
			but_cancle.setVisibility(View.GONE);
			but_ok.setVisibility(View.GONE);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.but_cancle:
			// On status 0 the page closes with type delect, so the caller can drop the order; on
			// other answers it stays open.
			request(this, voll, order.getId(), isProduct(order), "cancle", new Runnable() {
				@Override
				public void run() {
					setResult(RESULT_OK, new Intent().putExtra("type", "delect"));
					finish();
				}
			});
			break;
		case R.id.but_ok:
			// The label decides the action: 评论 opens the comment page, and any other label pays.
			if ("评论".equals(but_ok.getText().toString())) {
				Intent intent = new Intent(this, CommentOrderActivity.class);
				intent.putExtra("order", order);
				intent.putExtra("whereFrom", "detail");
				// onActivityResult ignores request code 2 and relies only on the type extra.
				startActivityForResult(intent, 2);
			} else {
				// Pay passes no done callback, so this page stays open after the server answers
				// and only the toast reports the outcome.
				request(this, voll, order.getId(), isProduct(order), "pay", null);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A comment result is forwarded unchanged to this page's caller, and the detail page
		// closes as well.
		if (resultCode == RESULT_OK && data != null && "comment".equals(data.getStringExtra("type"))) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/** 婚纱礼服、婚礼用品是商品订单，其余是服务订单 */
	public static boolean isProduct(Order order) {
		// A null type counts as a service order, because equals is called on the literals.
		return "fashion".equals(order.getType()) || "product".equals(order.getType());
	}

	/**
	 * 取消（cancle）或付款（pay）一个订单；成功后运行done。付款由支付平台决定，结果以服务器的回答为准。
	 */
	public static void request(final Context context, final VolleyAccess voll, final String id, final boolean product, final String action, final Runnable done) {
		// One listener serves both actions, so token expiry, toasts and the done callback are
		// handled the same way for each.
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JsonObject js = new Gson().fromJson(result, JsonObject.class);
					// An invalid token re-runs autoLogin, whose callback repeats the same request
					// with identical arguments, so done still runs after a successful retry; the
					// return skips the toast for this first answer.
					if (js.getStatus() == 1 && "invalid token".equals(js.getMessage())) {
						new AutoLogon().autoLogin(context, (Application) context.getApplicationContext(), new AutoLogon.AutoLoginCallBack() {
							@Override
							public void loginCallBack(String requestTag) {
								request(context, voll, id, product, action, done);
							}
						}, "");
						return;
					}
					// Every other answer shows the server's message, and only status 0 counts as
					// success.
					Toast.makeText(context, js.getMessage(), Toast.LENGTH_SHORT).show();
					if (js.getStatus() == 0 && done != null) {
						done.run();
					}
				} catch (Exception e) {
					// A response Gson cannot parse, or one that leaves js or its fields null,
					// lands here as a generic data error.
					Toast.makeText(context, "网络数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// action must not be null, since equals is called on it; actions other than cancle and pay
		// send nothing.
		if (action.equals("cancle")) {
			voll.loadGetStr("https://api.helpmarry.example/help/api/order/cancel.php?id=" + id + "&user_id="
					+ Util.getUserID(context) + "&access_token=" + Util.getToken(context), "deletct_order_tag", listener);
		} else if (action.equals("pay")) {
			// The product flag picks both productPay.php or helpPay.php and the matching request
			// tag.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", Util.getUserID(context));
			map.put("access_token", Util.getToken(context));
			map.put("order_id", id);
			voll.loadPostStr("https://api.helpmarry.example/help/api/alipay/" + (product ? "productPay.php" : "helpPay.php"),
					product ? "more_pay_tag" : "help_pay_tag", listener, map);
		}
	}
}
