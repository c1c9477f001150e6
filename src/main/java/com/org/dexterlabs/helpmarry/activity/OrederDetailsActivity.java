/*
 * Detail page for a HelpOrder from the order extra, showing its number, amount and status. Unpaid
 * orders show cancel and pay, which call MyOrderDetail.request and return type delect or pay on
 * success. Successful orders show a refund button that opens ApplyForRefundActivity with the order
 * and refundType, and a refund result is passed back to this page's caller. Overriding refundType
 * switches both the refund type and the cancel and pay endpoints.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrderDetail;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

/**
 * 商品订单详情：待付款的可取消、付款，交易成功的可申请退款；结果 type = delect | refund | pay
 */
public class OrederDetailsActivity extends BaseActivity {
	HelpOrder order;
	VolleyAccess voll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oreder_details_layout);
		setImmerseLayout();
		voll = new VolleyAccess(this, getApplication());
		order = getIntent().getParcelableExtra("order");
		((TextView) findViewById(R.id.tv_titlename)).setText("订单详情");
		findViewById(R.id.tv_titlelogin).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_order_id)).setText(order.getOrder_num());
		((TextView) findViewById(R.id.tv_money)).setText("¥" + order.getTradeAmount());
		((TextView) findViewById(R.id.tv_status)).setText(order.getPay_status());
		// Cancel and pay appear only for 待付款 and refund only for 交易成功; every other status hides
		// all three.
		boolean unpaid = "待付款".equals(order.getPay_status());
		findViewById(R.id.but_cancle).setVisibility(unpaid ? View.VISIBLE : View.GONE);
		findViewById(R.id.but_ok).setVisibility(unpaid ? View.VISIBLE : View.GONE);
		findViewById(R.id.but_refund).setVisibility("交易成功".equals(order.getPay_status()) ? View.VISIBLE : View.GONE);
	}

	/** 退款申请的类型 */
	protected String refundType() {
		// HelpOrderDetailActivity overrides this; the product value also selects the product
		// endpoints in click.
		return "product";
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.but_cancle:
			// The product flag comes from refundType, so a subclass returning help cancels and
			// pays through the service endpoints.
			MyOrderDetail.request(this, voll, order.getId(), refundType().equals("product"), "cancle", new Runnable() {
				@Override
				public void run() {
					setResult(RESULT_OK, new Intent().putExtra("type", "delect"));
					finish();
				}
			});
			break;
		case R.id.but_ok:
			MyOrderDetail.request(this, voll, order.getId(), refundType().equals("product"), "pay", new Runnable() {
				@Override
				public void run() {
					setResult(RESULT_OK, new Intent().putExtra("type", "pay"));
					finish();
				}
			});
			break;
		case R.id.but_refund:
			Intent intent = new Intent(this, ApplyForRefundActivity.class);
			intent.putExtra("order", order);
			intent.putExtra("type", refundType());
			// onActivityResult does not check request code 3; only the returned type matters.
			startActivityForResult(intent, 3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any result carrying type refund is forwarded with RESULT_OK
		// and closes this page.
		if (data != null && "refund".equals(data.getStringExtra("type"))) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
