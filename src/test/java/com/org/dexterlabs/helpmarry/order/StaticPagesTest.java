/*
 * Opens four screens that only show or collect data, each with a plain intent: parcel tracking,
 * sharing an order with photos, a page given a url extra, and the order-submitted page. Each test
 * builds its screen with start and checks what it shows or how it finishes. No sign-in or server
 * state is set up here.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LogisticsDetialsActivity;
import com.org.dexterlabs.helpmarry.activity.ShareOrderActivity;
import com.org.dexterlabs.helpmarry.activity.ShowUrlActivity;
import com.org.dexterlabs.helpmarry.activity.product.PostOrder;

import org.junit.Test;

/** Parcel tracking, showing off an order with photos, the static pages. */
public class StaticPagesTest extends OrderTest {

	@Test
	public void parcelTracking() {
		LogisticsDetialsActivity logistics = start(LogisticsDetialsActivity.class, new Intent());
		// With nothing in the intent, the tracking list still shows four rows.
		assertEquals(4, ((ListView) logistics.findViewById(R.id.lv_logistics_msg)).getCount());
		click(logistics, R.id.img_back);
		assertTrue(logistics.isFinishing());
	}

	@Test
	public void showOffWithPhotos() {
		ShareOrderActivity share = start(ShareOrderActivity.class, new Intent());
		GridView grid = (GridView) share.findViewById(R.id.noScrollgridview);
		// The last grid cell is always the add-photo cell, so each pass taps the current last
		// cell.
		for (int i = 1; i <= 2; i++) {
			View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
			cell.findViewById(R.id.gridView_image).performClick();
			Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			// The picked image comes back as a RESULT_OK with a content URI, which adds one cell:
			// after i photos the grid holds i + 1 cells.
			shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/" + i)));
			assertEquals(i + 1, grid.getAdapter().getCount());
		}
	}

	@Test
	public void staticPages() {
		// With an empty url extra the page shows the fixed text "红包说明" in R.id.content.
		ShowUrlActivity url = start(ShowUrlActivity.class, new Intent().putExtra("url", ""));
		assertEquals("红包说明", text(url.getWindow().getDecorView(), R.id.content));
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (10, 1) on the parent view is enough to finish the page.
		url.findViewById(R.id.parent).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1, 0));
		assertTrue(url.isFinishing());

		// The order-submitted page shows the order number and amount exactly as passed in its
		// extras.
		PostOrder post = start(PostOrder.class, new Intent().putExtra("orderNum", "2026121700001").putExtra("payMoney", "¥ 399.00"));
		assertTrue(screen(post).containsAll(java.util.Arrays.asList("订单提交", "2026121700001", "¥ 399.00")));
	}
}
