package com.org.dexterlabs.helpmarry.our;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LuckDayActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyCouponsActivity;
import com.org.dexterlabs.helpmarry.activity.TaskHotelActivity;
import com.org.dexterlabs.helpmarry.db.DBOperator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import standin.State;

/** The my tab: summary, wedding planning and tasks, collections, my shared shops, coupons, lucky days. */
public class OurTabTest extends AppTest {

	/** The task states live in SQLite files on the external storage. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().visible().get();
		settle();
		return activity;
	}

	/** Job 28: my coupon won in the red-packet rain; use it: it shows as used, also later. */
	@Test
	public void seeAndUseCoupons() throws Exception {
		State.Account a = signIn("13900000801", "abc123");
		get("http://redpacket.example/Hongbao/go.php?round=2&device=android&user_id=" + a.id + "&access_token=" + a.token);
		MyCouponsActivity screen = open(MyCouponsActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_coupons);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list).containsAll(Arrays.asList("¥200元优惠券", "满2000元可用", "使用优惠券")));
		list.getChildAt(0).findViewById(R.id.rel_operation).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("使用优惠券成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已使用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
		ListView again = (ListView) open(MyCouponsActivity.class).findViewById(R.id.list_coupons);
		assertEquals("已使用", ((TextView) again.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
	}

	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** J26: the lucky-day calendar: years 1982-2199 and months in two pagers. */
	@Test
	public void luckyDayCalendar() {
		LuckDayActivity screen = open(LuckDayActivity.class);
		ViewPager years = (ViewPager) screen.findViewById(R.id.viewPager1);
		ViewPager months = (ViewPager) screen.findViewById(R.id.viewPager2);
		assertEquals(2200 - 1982, years.getAdapter().getCount());
		assertTrue(texts(years).contains("1992"));
		months.setCurrentItem(601);
		settle();
		assertTrue(texts(months).contains("2月"));
		assertTrue(texts(screen.getWindow().getDecorView()).contains("黄道吉日"));
	}

	/** J24: a task marked done stays done when its screen opens again. */
	@Test
	public void taskMarkedDoneStaysDone() {
		State.Account a = signIn("13900000802", "abc123");
		// the rows that the progress screen creates on its first start
		new DBOperator(RuntimeEnvironment.getApplication(), "confiminfo", 1, a.id).addDBConfim(2, "hotel", 0);
		ActivityController<TaskHotelActivity> first = Robolectric.buildActivity(TaskHotelActivity.class).setup();
		CheckBox box = (CheckBox) first.get().findViewById(R.id.already);
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals("已完成", ((TextView) first.get().findViewById(R.id.tv_already)).getText().toString());
		first.pause().stop().destroy();
		TaskHotelActivity again = open(TaskHotelActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.already)).isChecked());
	}
}
