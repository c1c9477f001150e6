/*
 * Signs in, opens a shop's goods list, picks its only product and buys it through the
 * quantity-and-options popup, then fills an address and submits an unpaid order. The quantity
 * stepper is driven past both of its ends to show the limits it keeps. The order the server
 * records for the account is then read back to check colour, size, amount and pay status. Each
 * next call takes the screen that the previous one started, so the taps must happen in this order.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ChooseAddressActivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductOrderInputActiivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductPayItActivity;
import com.org.dexterlabs.helpmarry.activity.product.GoodsListActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;
import com.org.dexterlabs.helpmarry.activity.product.ProductDetaleActivity;

import org.junit.Test;

import java.util.Arrays;

import standin.State;

/** A shop's goods and a product; buying it now, up to the unpaid order. */
public class ProductTest extends OrderTest {

	@Test
	public void browseGoodsOpenAProductAndBuyItNow() {
		// The account is signed in first so that the order the test reads back is stored under
		// a.id.
		State.Account a = signIn("13800006007", "123456");
		HotelDetailActivity shop = merchant(R.id.rb_wedding_dress);
		click(shop, R.id.lin_more_goods);
		GoodsListActivity goods = next(shop, GoodsListActivity.class);
		GridView grid = (GridView) goods.findViewById(R.id.goods_gridView);
		assertEquals(1, grid.getCount());
		shadowOf(grid).performItemClick(0);
		ProductDetaleActivity product = next(goods, ProductDetaleActivity.class);
		assertTrue(screen(product).containsAll(Arrays.asList("法式拖尾婚纱", "¥ 2999.00", "¥ 4599.00")));

		click(product, R.id.tv_shopping);
		PopupWindow popup = popup();
		View content = popup.getContentView();
		assertEquals("1", text(content, R.id.tv_num));
		// Eleven taps from 1 would reach 12, but the stepper stops at 10.
		for (int i = 0; i < 11; i++) {
			content.findViewById(R.id.add).performClick();
		}
		assertEquals("10", text(content, R.id.tv_num));
		// Twelve taps from 10 would go below zero, but the stepper stops at 1.
		for (int i = 0; i < 12; i++) {
			content.findViewById(R.id.reduce).performClick();
		}
		assertEquals("1", text(content, R.id.tv_num));
		// One more tap sets the quantity to 2, so the total becomes 2 × 2999.00 = 5998.00.
		content.findViewById(R.id.add).performClick();
		// Choosing the option with id 1 in rg and id 2 in rg_mode sets the colour and size that
		// the stored order must carry.
		content.findViewById(R.id.rg).findViewById(1).performClick();
		content.findViewById(R.id.rg_mode).findViewById(2).performClick();
		content.findViewById(R.id.bt_confirm).performClick();
		settle();

		ProductPayItActivity pay = next(product, ProductPayItActivity.class);
		assertTrue(screen(pay).containsAll(Arrays.asList("法式拖尾婚纱", "¥ 2999.00", "2", "包邮", "¥5998.00")));
		// Paying before any receiver details exist only shows a toast and starts no screen.
		click(pay, R.id.tv_pay);
		assertEquals("请完善收货人信息", toast());
		click(pay, R.id.rl_info);
		ChooseAddressActivity choose = next(pay, ChooseAddressActivity.class);
		click(choose, R.id.bt_inputInfo);
		ProductOrderInputActiivity input = next(choose, ProductOrderInputActiivity.class);
		type(input, R.id.et_name, "王小丽");
		type(input, R.id.et_phone, "13900001111");
		type(input, R.id.et_city, "南京市");
		type(input, R.id.et_address, "鼓楼区中山路1号");
		click(input, R.id.bt_save);
		// Saving on the input screen hands its result back to the address chooser, and leaving the
		// chooser hands it back to the pay screen.
		returnTo(choose, input);
		click(choose, R.id.img_back);
		returnTo(pay, choose);
		click(pay, R.id.tv_pay);
		assertEquals("订单已提交，待付款", toast());
		next(pay, PostOrder.class);
		// orders(a) is read afresh for each check; index 0 is the order that this submit created.
		assertEquals("香槟色", orders(a).get(0).get("product_color").getAsString());
		assertEquals("L", orders(a).get(0).get("product_size").getAsString());
		assertEquals("5998.00", orders(a).get(0).get("tradeAmount").getAsString());
		assertEquals("待付款", orders(a).get(0).get("pay_status").getAsString());
	}
}
