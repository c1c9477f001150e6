/*
 * Walks the product list reached from the main page's hotel button. It loads the first page and
 * one more from the bottom, then applies an area filter and the price sort in both directions. It
 * switches category and back, then taps a row that opens a merchant. names() reads shop names by
 * building each adapter row, so it sees every item, not only the rows on screen.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.ProductFiveList;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A category from the help tab, filtered by area, sorted by price, paged, a merchant opened. */
public class CategoryListTest extends AppTest {

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each index, so this works
			// even when the ListView has laid out no children.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_shop_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void browseFilterSortPageAndOpen() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		settle();
		main.findViewById(R.id.rb_hotel).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("pageType", 0));
		ProductFiveList screen = Robolectric.buildActivity(ProductFiveList.class, next).setup().get();
		settle();
		ListView list = (ListView) screen.findViewById(R.id.product_listview);
		assertEquals("婚宴酒店", ((TextView) screen.findViewById(R.id.tv_titlename)).getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		screen.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
		settle();
		// A bottom refresh appends the next page, taking the list from 10 to 11 items.
		assertEquals(11, list.getAdapter().getCount());

		screen.findViewById(R.id.lin_all).performClick();
		ListView areas = (ListView) screen.findViewById(R.id.address_list);
		assertEquals("南京", areas.getAdapter().getItem(0));
		areas.performItemClick(null, 0, 0);
		settle();
		// Choosing 南京 at index 0 narrows the list to 4 shops.
		assertEquals(4, list.getAdapter().getCount());

		screen.findViewById(R.id.lin_price).performClick();
		settle();
		assertEquals("[玄武饭店, 钟山宾馆, 双门楼宾馆, 金陵饭店]", names(list).toString());
		// A second tap on the price header reverses the order the first tap gave.
		screen.findViewById(R.id.lin_price).performClick();
		settle();
		assertEquals("[金陵饭店, 双门楼宾馆, 钟山宾馆, 玄武饭店]", names(list).toString());
		TextView price = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_price);
		assertEquals("¥ 2888-6888/桌", price.getText().toString());

		screen.findViewById(R.id.lin_type).performClick();
		ListView types = (ListView) screen.findViewById(R.id.type_list);
		types.performItemClick(null, 4, 0);
		settle();
		assertEquals("婚车租赁", ((TextView) screen.findViewById(R.id.tv_titlename)).getText().toString());
		assertEquals("[鸿运婚车租赁]", names(list).toString());
		screen.findViewById(R.id.lin_type).performClick();
		// Index 0 of the type list brings back the list the tap below uses. Its first shop is
		// merchant 1, opened as type 2.
		types.performItemClick(null, 0, 0);
		settle();

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals(2, detail.getIntExtra("type", 0));
	}
}
