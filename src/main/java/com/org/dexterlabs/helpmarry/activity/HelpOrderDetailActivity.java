/*
 * Reuses the product order detail page for service orders; the help refund type also routes cancel
 * and pay to the service endpoints.
 */
package com.org.dexterlabs.helpmarry.activity;

/**
 * 服务订单详情：与商品订单相同，退款申请的类型为 help
 */
public class HelpOrderDetailActivity extends OrederDetailsActivity {

	@Override
	protected String refundType() {
		return "help";
	}
}
