/*
 * Books a package through the help tab's merchant popup, checking how its quantity field clamps
 * typed values, then fills the order form and follows the unpaid order into my orders. The field
 * shop keeps the merchant screen so the popup can be reopened and the form found from it. After
 * confirmation the order number shown is read back from the user's first order on the server.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrder;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;

import org.junit.Test;

import java.util.Arrays;

import standin.State;

/**
 * Booking a service package from the help tab: the popup's package choice, quantity limits and
 * their toasts, the order form and its checks, the order placed unpaid and listed in my orders.
 */
public class BookingTest extends OrderTest {

	/**
	 * The merchant opened last by openPopup(), reused to reopen the popup and to find the form it
	 * starts.
	 */
	private HotelDetailActivity shop;

	private View openPopup(int category) {
		shop = merchant(category);
		click(shop, R.id.bt_ordor);
		return popup().getContentView();
	}

	/**
	 * Sets the quantity text and checks what the popup leaves there after its own handling, e.g.
	 * 61 typed on the hotel becomes 60.
	 */
	private static void quantity(View popup, String typed, String shown) {
		((TextView) popup.findViewById(R.id.tv_num)).setText(typed);
		assertEquals(shown, ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void popupLimitsOrderFormAndTheUnpaidOrder() {
		State.Account a = signIn("13800006006", "123456");
		// a wedding planner gives no maximum: the quantity starts at 1 and stays within 1..5
		View popup = openPopup(R.id.rb_marry_company);
		assertEquals("1", text(popup, R.id.tv_num));
		quantity(popup, "9", "5");

		// a hotel: the quantity starts at its max_table (60) and stays within 1..60
		popup = openPopup(R.id.rb_hotel);
		assertEquals("60", text(popup, R.id.tv_num));
		// Plus at the maximum 60, like minus at 1 below, leaves the number unchanged.
		popup.findViewById(R.id.add).performClick();
		assertEquals("60", text(popup, R.id.tv_num));
		quantity(popup, "61", "60");
		quantity(popup, "0", "1");
		popup.findViewById(R.id.reduce).performClick();
		assertEquals("1", text(popup, R.id.tv_num));
		// An empty field stays empty, and confirming with it toasts the quantity error instead of
		// opening the form.
		quantity(popup, "", "");
		popup.findViewById(R.id.bt_confirm).performClick();
		assertEquals("套餐数量错误", toast());

		click(shop, R.id.bt_ordor);
		popup = popup().getContentView();
		quantity(popup, "3", "3");
		// Picks the option whose view id is 1 inside the radio group; its price, 5888.0, is the
		// unit price used below.
		popup.findViewById(R.id.rg).findViewById(1).performClick();
		assertEquals("¥ 5888.0", text(popup, R.id.tv_money));
		popup.findViewById(R.id.bt_confirm).performClick();
		OrderInfoActivity form = next(shop, OrderInfoActivity.class);
		// With 3 packages the form shows 5888.00 × 3 = 17664.00 as the total.
		assertTrue(screen(form).containsAll(Arrays.asList("金陵饭店", "龙凤呈祥婚宴", "¥ 5888.00", "×3", "定金:¥ 2000", "¥ 17664.00")));

		click(form, R.id.bt_submit);
		assertEquals("姓名不能为空", toast());
		type(form, R.id.et_name, "王小丽");
		click(form, R.id.bt_submit);
		assertEquals("联系电话不能为空", toast());
		// A 7-digit phone gets the format toast; the 11-digit one passes and places the order.
		type(form, R.id.et_phone, "1390000");
		click(form, R.id.bt_submit);
		assertEquals("联系电话格式不正确", toast());
		type(form, R.id.et_phone, "13900001111");
		click(form, R.id.bt_submit);
		assertEquals("订单已提交，待付款", toast());
		PostOrder post = next(form, PostOrder.class);
		// The confirmation screen must show the number of the user's first order on the server.
		assertTrue(screen(post).containsAll(Arrays.asList(orders(a).get(0).get("order_num").getAsString(), "¥ 17664.00")));

		MyOrder mine = myOrders();
		// The first fragment of my orders lists the hotel order as unpaid with its quantity and
		// total.
		View hotels = mine.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(texts(hotels).containsAll(Arrays.asList("龙凤呈祥婚宴", "待付款", "×3", "¥17664.00")));
	}
}
