/*
 * Puts two products in the user's cart on the server, then works the cart screen: delete a row,
 * add an address through the address screens, select a row and check out to the pay screen and an
 * unpaid order. The toasts show the cart checks the address before the selection: with no address
 * it asks for one whether or not there are items, and with an address but nothing selected it asks
 * for a product.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ChooseAddressActivity;
import com.org.dexterlabs.helpmarry.activity.ShoppingCartDetailActivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductOrderInputActiivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductPayItActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;

import org.junit.Test;

import standin.State;

/** The cart, deleting an item, its checks, an address, checking out to an unpaid order. */
public class CartTest extends OrderTest {

	@Test
	public void reviewDeletePickAddressAndCheckOut() throws Exception {
		State.Account a = signIn("13800006001", "123456");
		// Two of product 6101 and one of fashion item 5101 in size M, with no color.
		addToCart(a, "product", "6101", "", "", 2);
		addToCart(a, "fashion", "5101", "", "M", 1);
		ShoppingCartDetailActivity cart = start(ShoppingCartDetailActivity.class, new Intent());
		assertTrue(screen(cart).containsAll(java.util.Arrays.asList("德芙喜糖礼盒（50盒）", "×2", "合计:¥798.00", "法式拖尾婚纱")));

		click(cart, R.id.tv_pay);
		assertEquals("请完善收货人信息", toast());

		ViewGroup items = (ViewGroup) cart.findViewById(R.id.linear);
		// Deletes the second row, the fashion item, leaving one row.
		items.getChildAt(1).findViewById(R.id.img_delet).performClick();
		settle();
		assertEquals(1, items.getChildCount());
		assertTrue(!screen(cart).contains("法式拖尾婚纱"));

		click(cart, R.id.bt_inputInfo);
		ChooseAddressActivity choose = next(cart, ChooseAddressActivity.class);
		click(choose, R.id.bt_inputInfo);
		ProductOrderInputActiivity input = next(choose, ProductOrderInputActiivity.class);
		type(input, R.id.et_name, "王小丽");
		type(input, R.id.et_phone, "13900001111");
		type(input, R.id.et_city, "南京市");
		type(input, R.id.et_address, "鼓楼区中山路1号");
		click(input, R.id.bt_save);
		returnTo(choose, input);
		click(choose, R.id.img_back);
		// Both screens pass their results back, innermost first, so the cart shows the new
		// receiver's name.
		returnTo(cart, choose);
		assertEquals("王小丽", text(cart.findViewById(R.id.rl_info), R.id.tv_name));

		click(cart, R.id.tv_pay);
		assertEquals("请选择商品", toast());

		View item = items.getChildAt(0);
		// Ticking the only row selects it: the pay button counts 1 and the sum is its 798.00.
		item.findViewById(R.id.cb_choose).performClick();
		assertEquals("结算(1)", text(cart.getWindow().getDecorView(), R.id.tv_pay));
		assertEquals("¥798.00", text(cart.getWindow().getDecorView(), R.id.tv_all_of_money));

		click(cart, R.id.tv_pay);
		ProductPayItActivity pay = next(cart, ProductPayItActivity.class);
		// The pay screen's total, 808.00, is 10.00 more than the cart's 798.00, and the stored
		// order keeps that 808.00 as its trade amount.
		assertEquals("¥808.00", text(pay.getWindow().getDecorView(), R.id.tv_all_of_money));
		assertEquals("南京市鼓楼区中山路1号", text(pay.getWindow().getDecorView(), R.id.tv_address));
		click(pay, R.id.tv_pay);
		assertEquals("订单已提交，待付款", toast());
		PostOrder post = next(pay, PostOrder.class);
		assertEquals(orders(a).get(0).get("order_num").getAsString(), text(post.getWindow().getDecorView(), R.id.tv_order_id));
		assertEquals("待付款", orders(a).get(0).get("pay_status").getAsString());
		assertEquals("808.00", orders(a).get(0).get("tradeAmount").getAsString());
	}

	@Test
	public void emptyCart() {
		signIn("13800006010", "123456");
		ShoppingCartDetailActivity cart = start(ShoppingCartDetailActivity.class, new Intent());
		assertEquals(0, ((ViewGroup) cart.findViewById(R.id.linear)).getChildCount());
		// With no address the input button stays visible, and paying toasts for an address even
		// though the cart is empty.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.bt_inputInfo).getVisibility());
		click(cart, R.id.tv_pay);
		assertEquals("请完善收货人信息", toast());
	}
}
