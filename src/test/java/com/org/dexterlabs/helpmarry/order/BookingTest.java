package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrder;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;

import org.junit.Test;

import java.util.Arrays;

import standin.State;

/** J9: booking a service package: the order form, its checks, the order placed unpaid and listed. */
public class BookingTest extends OrderTest {

	@Test
	public void orderFormPlacesAnUnpaidOrder() {
		State.Account a = signIn("13800006006", "123456");
		// the extras that the hotel's booking popup hands on (HotelDetailActivity)
		Intent intent = new Intent().putExtra("storeName", "金陵饭店")
				.putExtra("taocanName", "金玉良缘婚宴").putExtra("taocanPrice", 3888.0).putExtra("taocanNum", 3)
				.putExtra("taocanId", "101").putExtra("pageType", 2).putExtra("storeUrl", "hotel_1.jpg")
				.putExtra("storeId", "1").putExtra("deposit", "2000").putExtra("deposit_type", "1");
		OrderInfoActivity form = start(OrderInfoActivity.class, intent);
		assertTrue(screen(form).containsAll(Arrays.asList("金陵饭店", "金玉良缘婚宴", "¥ 3888.00", "×3", "定金:¥ 2000", "¥ 11664.00")));
		click(form, R.id.bt_submit);
		assertEquals("姓名不能为空", toast());
		type(form, R.id.et_name, "王小丽");
		click(form, R.id.bt_submit);
		assertEquals("联系电话不能为空", toast());
		type(form, R.id.et_phone, "1390000");
		click(form, R.id.bt_submit);
		assertEquals("联系电话格式不正确", toast());
		type(form, R.id.et_phone, "13900001111");
		click(form, R.id.bt_submit);
		assertEquals("订单已提交，待付款", toast());
		PostOrder post = next(form, PostOrder.class);
		assertTrue(screen(post).containsAll(Arrays.asList(orders(a).get(0).get("order_num").getAsString(), "¥ 11664.00")));

		MyOrder mine = start(MyOrder.class, new Intent());
		View hotels = mine.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(texts(hotels).containsAll(Arrays.asList("金玉良缘婚宴", "待付款", "×3", "¥11664.00")));
	}
}
