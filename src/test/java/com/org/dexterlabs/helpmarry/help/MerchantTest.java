/*
 * Checks the merchant detail screen for merchant types 1 to 7 and for an unknown id. It also
 * covers collecting that needs a sign-in, a token made stale on the server, and the share, map and
 * call intents. open() builds the screen from id and type extras. The comment, hall and package
 * tests start from it too.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** A merchant of each kind, collecting it behind the login gate, sharing it. */
public class MerchantTest extends AppTest {

	static HotelDetailActivity open(String id, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class)
				.putExtra("id", id).putExtra("type", type);
		return Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void eachKindOfMerchant() {
		// id, type, name, packages or goods, comments shown, booking open
		Object[][] kinds = {{"31", 1, "囍事婚礼策划", "1套", 0, true}, {"1", 2, "金陵饭店", "2套", 5, true},
				{"11", 3, "金夫人婚纱摄影", "1套", 1, true}, {"22", 4, "云端假期", "1套", 0, false},
				{"41", 5, "鸿运婚车租赁", "1套", 0, true}, {"51", 6, "婉约婚纱礼服馆", "全部1个商品", 0, false},
				{"61", 7, "喜糖喜品铺", "全部1个商品", 0, false}};
		// Types 6 and 7 count goods in tv_more_goods as "全部1个商品", the others count packages in
		// tv_numoftaocan, hence the type >= 6 choice of view.
		for (Object[] k : kinds) {
			HotelDetailActivity screen = open((String) k[0], (Integer) k[1]);
			settle();
			View root = screen.getWindow().getDecorView();
			assertEquals(k[2], text(root, R.id.tv_name));
			assertEquals(k[3], text(root, (Integer) k[1] >= 6 ? R.id.tv_more_goods : R.id.tv_numoftaocan));
			assertEquals(k[4], ((ViewGroup) screen.findViewById(R.id.lin_comment_fragment)).getChildCount());
			View order = screen.findViewById(R.id.bt_ordor);
			// Booking counts as open only if the button is visible and clickable. Types 4, 6 and 7
			// expect it closed.
			assertEquals(k[5], order.getVisibility() == View.VISIBLE && order.isClickable());
		}
		HotelDetailActivity hotel = open("1", 2);
		settle();
		assertEquals("2", text(hotel.getWindow().getDecorView(), R.id.tv_banquet_hall_num));
		assertEquals("1", text(hotel.getWindow().getDecorView(), R.id.tv_cardRoom_num));
	}

	@Test
	public void unknownMerchantShowsTheServersMessage() {
		open("999", 2);
		settle();
		// The server's error for the unknown id 999 reaches the user as this toast.
		assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectBehindTheLoginGate() {
		HotelDetailActivity screen = open("11", 3);
		settle();
		CheckBox collect = (CheckBox) screen.findViewById(R.id.cb_collect);
		collect.performClick();
		// Without a session the click is undone: the box stays unchecked and the not-logged-in
		// dialog shows.
		assertFalse(collect.isChecked());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您没有登录"));

		signIn("13900000501", "abc123");
		// The page is reopened after signing in and again after collecting, so each check reads
		// the state loaded at open. The third open finds the box already checked.
		screen = open("11", 3);
		settle();
		collect = (CheckBox) screen.findViewById(R.id.cb_collect);
		collect.performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		screen = open("11", 3);
		settle();
		collect = (CheckBox) screen.findViewById(R.id.cb_collect);
		assertTrue(collect.isChecked());
		collect.performClick();
		settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void staleTokenLogsInAgainForTheComments() {
		State.Account me = signIn("13900000505", "abc123");
		// The server-side login, done under the state's lock, sets up the stale-token case this
		// test is named for. The page is still expected to show all 5 comments and raise no toast.
		synchronized (server.state) {
			server.state.login(me);
		}
		HotelDetailActivity screen = open("1", 2);
		settle();
		assertEquals(5, ((ViewGroup) screen.findViewById(R.id.lin_comment_fragment)).getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAfterSigningInOnTheOpenPage() {
		HotelDetailActivity screen = open("1", 2);
		settle();
		// Signing in after the page opened still puts this account's id in the share link, so the
		// link takes the user at the time of the click.
		State.Account me = signIn("13900000503", "abc123");
		screen.findViewById(R.id.share_layout).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The started intent is a chooser, and the ACTION_SEND intent it offers sits in its
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/help/share/hotel.php?id=1&user_id=" + me.id));
	}

	@Test
	public void shareMapAndCall() {
		State.Account me = signIn("13900000502", "abc123");
		HotelDetailActivity screen = open("1", 2);
		settle();
		screen.findViewById(R.id.share_layout).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("这个酒店怎么样？请大家帮我参考参考，谢谢呐!!"));
		assertTrue(text, text.contains("/help/share/hotel.php?id=1&user_id=" + me.id));
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("金陵饭店"));

		screen.findViewById(R.id.lin_address).performClick();
		assertEquals("南京市鼓楼区汉中路2号", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
		screen.findViewById(R.id.contact).performClick();
		// The contact button dials the merchant's number through a tel: URI.
		assertEquals("tel:025-84711888", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
