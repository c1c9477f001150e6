/*
 * Opens a shared hotel and a shared product on their detail screens and checks the recommend
 * badges, the map and dial buttons and the product gallery. Each test builds the screen from an
 * intent carrying the extras the app passes, calls settle() so the screen's requests are answered,
 * then reads TextViews through text(). The +N badges are differences against counts kept in a
 * local database, so the row stored for user 1001 changes what the first test sees, while user
 * 1002 has no row. Buttons are followed by reading the next started intent from the screen's
 * shadow and, for the map and gallery, building that activity from it.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaiDuMapActivity;
import com.org.dexterlabs.helpmarry.activity.HelpProductDetcailActivity;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
import com.org.dexterlabs.helpmarry.activity.Our.HelpDetailActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A shop or a product that someone shared for advice, its map and call buttons. */
public class SharedDetailTest extends AppTest {

	/**
	 * Reads a view's text by id; the view must be a TextView or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void sharedHotelShowsNewRecommendsThenMapAndCall() {
		// counts stored at the last visit of this share
		new DBOperator(RuntimeEnvironment.getApplication(), "recommendinfo", DBConfig.SAVE_SDCARD, "1001").addDBRecommed("2", "1", 120, 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class)
				.putExtra("id", "1").putExtra("type", 2).putExtra("user_id", "1001");
		HelpDetailActivity screen = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
		settle();
		assertEquals("金陵饭店", text(screen, R.id.tv_name));
		// The current 128 and 3, minus the stored 120 and 3, give the +8 and +0 badges.
		assertEquals("+8", text(screen, R.id.tv_add_comment));
		assertEquals("+0", text(screen, R.id.tv_add_notcomment));
		// The totals are read only after the main looper runs the tasks due within the next 3
		// seconds.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("128", text(screen, R.id.tv_recommend_num));
		assertEquals("3", text(screen, R.id.tv_notrecommend_num));

		// The map activity is built from the very intent the address row started, so its title,
		// address and location are what the detail screen put there.
		screen.findViewById(R.id.lin_address).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		BaiDuMapActivity mapScreen = Robolectric.buildActivity(BaiDuMapActivity.class, map).setup().get();
		assertEquals("金陵饭店", text(mapScreen, R.id.tv_titlename));
		assertEquals("南京市鼓楼区汉中路2号", text(mapScreen, R.id.tv_address));
		assertTrue(text(mapScreen, R.id.tv_location).contains("32.0437"));

		screen.findViewById(R.id.img_contact).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-84711888", dial.getDataString());
	}

	@Test
	public void sharedHotelSeenFirstShowsAllItsRecommends() {
		// User 1002 has no stored row, so the badges show the full totals, +128 and +3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class)
				.putExtra("id", "1").putExtra("type", 2).putExtra("user_id", "1002");
		HelpDetailActivity screen = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
		settle();
		assertEquals("+128", text(screen, R.id.tv_add_comment));
		assertEquals("+3", text(screen, R.id.tv_add_notcomment));
	}

	@Test
	public void sharedProductSeenFirstShowsAllItsRecommends() {
		// Signed in with no stored counts for this product, the badges equal its full totals, 9
		// and 0.
		signIn("13900000504", "abc123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpProductDetcailActivity.class).putExtra("id", "5101");
		HelpProductDetcailActivity screen = Robolectric.buildActivity(HelpProductDetcailActivity.class, intent).setup().get();
		settle();
		assertEquals("+9", text(screen, R.id.tv_add_comment));
		assertEquals("+0", text(screen, R.id.tv_add_notcomment));
	}

	@Test
	public void sharedProductWithItsGallery() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpProductDetcailActivity.class).putExtra("id", "5101");
		HelpProductDetcailActivity screen = Robolectric.buildActivity(HelpProductDetcailActivity.class, intent).setup().get();
		settle();
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		// Polls until the pager has an adapter, since getCount() below would fail on a null
		// adapter.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals("法式拖尾婚纱", text(screen, R.id.tv_name));
		assertEquals("¥ 2999.00", text(screen, R.id.tv_money));
		assertEquals("包邮", text(screen, R.id.tv_exemption_from_postage));
		assertEquals(4, pager.getAdapter().getCount());

		// The viewer opened from the first page ends its indicator in /2 while the pager counts 4
		// pages, so the viewer's total is not the pager's count.
		pager.getChildAt(0).performClick();
		Intent full = shadowOf(screen).getNextStartedActivity();
		ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, full).setup().get();
		assertTrue(text(viewer, R.id.indicator).endsWith("/2"));

		// The product's contact text starts a tel: intent too, read straight from the next started
		// activity.
		screen.findViewById(R.id.tv_contact).performClick();
		assertEquals("tel:0512-65551234", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
