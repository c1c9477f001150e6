/*
 * Places orders through the server's pay endpoints, then checks how the order screens list, pay,
 * cancel, comment and refund them, reading the user's orders back to see each change stored.
 * page() finds a category's list by the fragment's category argument, and paidGoodsOrder() turns a
 * fresh goods order into a completed, commentable one by writing its fields directly. Pressing pay
 * only toasts and leaves the order unpaid. Screens opened from a list hand their results back
 * through returnTo(), innermost first, after which the lists show the new state.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ApplyForRefundActivity;
import com.org.dexterlabs.helpmarry.activity.MyOrderInfoActivity;
import com.org.dexterlabs.helpmarry.activity.OrederDetailsActivity;
import com.org.dexterlabs.helpmarry.activity.Order.CommentOrderActivity;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrder;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrderDetail;

import org.junit.Test;

import java.util.Arrays;

import standin.State;

/** My orders by category, open, pay (unpaid), cancel, comment, refund. */
public class MyOrderTest extends OrderTest {

	/** The list page of one category (1 hotel … 7 goods) of the order screen. */
	private static View page(MyOrder screen, int category) {
		// Returns the view of the first fragment whose category argument matches; if none does,
		// the test fails.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("category") == category) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + category);
	}

	/** A goods order that the stand-in has as paid (payment itself never completes here). */
	private static void paidGoodsOrder(State.Account a) throws Exception {
		// Places one goods order for product 6101; the setOrder calls then change the user's first
		// order, which in the tests below is the only one placed.
		call(a, "/help/api/alipay/productPay.php", "name", "王小丽", "phone", "13900001111", "address", "南京市",
				"products", "[{\"product_type\":\"product\",\"product_id\":\"6101\",\"amount\":1}]");
		setOrder(a, "pay_status", "交易成功");
		// commentStatus 1 is what makes the goods row offer 评论; commenting turns it into 2.
		setOrder(a, "commentStatus", 1);
	}

	@Test
	public void listByCategoryPayUnpaidOpenAndCancel() throws Exception {
		State.Account a = signIn("13800006003", "123456");
		// Two help orders, a hotel package ×2 and a film package, which land on pages 1 and 2.
		call(a, "/help/api/alipay/helpPay.php", "nature", "hotel", "merchant_id", "1", "package_id", "101", "amount", "2",
				"contact", "王小丽", "phone", "13900001111");
		call(a, "/help/api/alipay/helpPay.php", "nature", "film", "merchant_id", "11", "package_id", "1101", "amount", "1",
				"contact", "王小丽", "phone", "13900001111");
		MyOrder screen = myOrders();
		View hotels = page(screen, 1);
		assertTrue(texts(hotels).containsAll(Arrays.asList("待付款", "金玉良缘婚宴", "×2", "¥7776.00", "取消订单", "去付款")));
		assertEquals(1, ((ListView) hotels.findViewById(R.id.listView)).getCount());
		assertEquals(1, ((ListView) page(screen, 2).findViewById(R.id.listView)).getCount());

		// Pay on the row only toasts that payment is not complete; the stored status stays 待付款.
		hotels.findViewById(R.id.but_ok).performClick();
		settle();
		assertEquals("支付未完成，订单仍为待付款", toast());
		assertEquals("待付款", orders(a).get(0).get("pay_status").getAsString());

		shadowOf((ListView) hotels.findViewById(R.id.listView)).performItemClick(0);
		MyOrderDetail detail = next(screen, MyOrderDetail.class);
		assertTrue(screen(detail).containsAll(Arrays.asList("金玉良缘婚宴", "¥7776.00", "待付款")));
		click(detail, R.id.but_ok);
		assertEquals("支付未完成，订单仍为待付款", toast());
		// Cancelling from the detail screen and returning leaves the hotel page empty, and of the
		// two orders placed only one remains on the server.
		click(detail, R.id.but_cancle);
		assertEquals("订单已取消", toast());
		returnTo(screen, detail);
		assertEquals(View.VISIBLE, hotels.findViewById(R.id.tv_nothing).getVisibility());
		assertEquals(1, orders(a).size());
	}

	@Test
	public void commentACompletedOrder() throws Exception {
		State.Account a = signIn("13800006004", "123456");
		paidGoodsOrder(a);
		MyOrder screen = myOrders();
		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(6);
		settle();
		View goods = page(screen, 7);
		assertEquals("评论", text(goods, R.id.but_ok));
		goods.findViewById(R.id.but_ok).performClick();
		CommentOrderActivity comment = next(screen, CommentOrderActivity.class);
		View ok = comment.findViewById(R.id.but_ok);
		// 201 characters exceed the 200 limit: the hint shows 201/200 and the button is not
		// clickable.
		char[] tooLong = new char[201];
		Arrays.fill(tooLong, '好');
		type(comment, R.id.ed_comment, new String(tooLong));
		assertEquals("201/200", text(comment.getWindow().getDecorView(), R.id.tv_hint));
		assertFalse(ok.isClickable());
		// Spaces alone count as 0, so the hint is 0/200 and the button stays off.
		type(comment, R.id.ed_comment, "  ");
		assertEquals("0/200", text(comment.getWindow().getDecorView(), R.id.tv_hint));
		assertFalse(ok.isClickable());
		type(comment, R.id.ed_comment, "喜糖很好吃");
		assertTrue(ok.isClickable());
		click(comment, R.id.but_ok);
		assertEquals("评论发布成功", toast());
		returnTo(screen, comment);
		// The comment is stored, commentStatus goes from 1 to 2, and the row's button loses its
		// click listener.
		assertEquals("喜糖很好吃", orders(a).get(0).get("comment").getAsString());
		assertEquals(2, orders(a).get(0).get("commentStatus").getAsInt());
		assertFalse(((TextView) goods.findViewById(R.id.but_ok)).hasOnClickListeners());
	}

	@Test
	public void refundACompletedOrder() throws Exception {
		State.Account a = signIn("13800006005", "123456");
		paidGoodsOrder(a);
		MyOrderInfoActivity list = start(MyOrderInfoActivity.class, new Intent());
		// The rb_ding tab lists the order whose status the helper set to 交易成功.
		click(list, R.id.rb_ding);
		ListView orders = (ListView) list.findViewById(R.id.listView);
		assertTrue(texts(orders).contains("交易成功"));
		shadowOf(orders).performItemClick(0);
		OrederDetailsActivity detail = next(list, OrederDetailsActivity.class);
		click(detail, R.id.but_refund);
		ApplyForRefundActivity refund = next(detail, ApplyForRefundActivity.class);
		// The refund form is prefilled with the order number stored on the server.
		assertEquals(orders(a).get(0).get("order_num").getAsString(), text(refund.getWindow().getDecorView(), R.id.et_order_id));
		click(refund, R.id.bt_next);
		assertEquals("申请退款成功", toast());
		// The refund screen returns to the detail first, then the detail to the list, so the list
		// row shows 申请退款中 like the stored status.
		returnTo(detail, refund);
		returnTo(list, detail);
		assertTrue(texts(orders).contains("申请退款中"));
		assertEquals("申请退款中", orders(a).get(0).get("pay_status").getAsString());
	}
}
