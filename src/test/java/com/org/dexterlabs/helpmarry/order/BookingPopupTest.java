package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;

import org.junit.Test;

/** J9: the booking popup of a merchant: package choice, quantity limits and their toasts, the hand-over. */
public class BookingPopupTest extends OrderTest {

	private View openPopup(String id, int type) {
		HotelDetailActivity shop = start(HotelDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", type));
		click(shop, R.id.bt_ordor);
		shops = shop;
		return popup().getContentView();
	}

	private HotelDetailActivity shops;

	private void quantity(View popup, String typed, String shown) {
		((TextView) popup.findViewById(R.id.tv_num)).setText(typed);
		assertEquals(shown, text(popup, R.id.tv_num));
	}

	@Test
	public void quantityLimitsAndHandOver() {
		signIn("13800006009", "123456");
		// a hotel: the quantity starts at its max_table (60) and stays within 1..60
		View popup = openPopup("1", 2);
		assertEquals("60", text(popup, R.id.tv_num));
		popup.findViewById(R.id.add).performClick();
		assertEquals("60", text(popup, R.id.tv_num));
		quantity(popup, "61", "60");
		quantity(popup, "0", "1");
		popup.findViewById(R.id.reduce).performClick();
		assertEquals("1", text(popup, R.id.tv_num));
		quantity(popup, "", "");
		popup.findViewById(R.id.bt_confirm).performClick();
		assertEquals("套餐数量错误", toast());

		popup = openPopup("1", 2);
		quantity(popup, "3", "3");
		popup.findViewById(R.id.rg).findViewById(1).performClick();
		assertEquals("¥ 5888.0", text(popup, R.id.tv_money));
		popup.findViewById(R.id.bt_confirm).performClick();
		Intent order = shadowOfNext();
		assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("龙凤呈祥婚宴", order.getStringExtra("taocanName"));
		assertEquals(3, order.getIntExtra("taocanNum", 0));
		assertEquals(5888.0, order.getDoubleExtra("taocanPrice", 0), 0);
		assertEquals("1", order.getStringExtra("storeId"));
		assertEquals(2, order.getIntExtra("pageType", 0));

		// a wedding planner gives no maximum: the quantity starts at 1 and stays within 1..5
		popup = openPopup("31", 1);
		assertEquals("1", text(popup, R.id.tv_num));
		quantity(popup, "9", "5");
	}

	private Intent shadowOfNext() {
		return org.robolectric.Shadows.shadowOf(shops).getNextStartedActivity();
	}
}
