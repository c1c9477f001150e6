package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.AccessoryActivity;
import com.org.dexterlabs.helpmarry.activity.ShoppingCartDetailActivity;

import org.junit.Test;

import java.util.Arrays;

/** The accessory shop's list, two products a row, and its cart icon. */
public class AccessoryTest extends OrderTest {

	@Test
	public void browseJewelryAndOpenTheCart() {
		signIn("13800006008", "123456");
		AccessoryActivity shop = start(AccessoryActivity.class, new Intent().putExtra("pageNum", 2));
		ListView list = ((PullToRefreshListView) shop.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(texts(list).containsAll(Arrays.asList("18K金钻石对戒", "¥ 5999.00", "已售  42", "铂金结婚戒指", "¥ 3299.00")));
		// three products: two rows of two, between the pull-to-refresh header and footer
		assertEquals(2 + 2, list.getCount());
		click(shop, R.id.img_write);
		next(shop, ShoppingCartDetailActivity.class);
	}

	/** A pull-up past the last product (an empty page) while the last row holds one product. */
	@Test
	public void pullUpPastTheLastJewelry() throws ReflectiveOperationException {
		AccessoryActivity shop = start(AccessoryActivity.class, new Intent().putExtra("pageNum", 2));
		PullToRefreshListView view = (PullToRefreshListView) shop.findViewById(R.id.listView);
		pull(view, false);
		settle();
		// still the same two rows of products
		assertEquals(2 + 2, view.getRefreshableView().getCount());
	}
}
