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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

	/** Job 28: my coupons (two won in the red-packet rain); use one: it shows as used, also later. */
	@Test
	public void seeAndUseCoupons() throws Exception {
		State.Account a = signIn("13900000801", "abc123");
		// two coupons won in the red-packet rain (the stand-in's own Gson: it lives outside the sandbox)
		List<Object> mine = new ArrayList<Object>();
		for (String id : new String[] {"71", "72"}) {
			mine.add(Class.forName("com.google.gson.JsonParser", true, State.class.getClassLoader()).getMethod("parseString", String.class)
					.invoke(null, "{id:'" + id + "',money:'" + (id.equals("71") ? 50 : 200) + "',code:'QX" + id + "',condition:'满1000元可用',"
							+ "status:'1',start_time:'2026-01-01',end_time:'2027-12-31',address:'南京市鼓楼区汉中路2号',phone:'025-84711888'}"));
		}
		((Map) server.state.coupons).put(a.id, mine);
		MyCouponsActivity screen = open(MyCouponsActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_coupons);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(list).contains("¥50元优惠券"));
		list.getChildAt(0).findViewById(R.id.rel_operation).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("使用优惠券成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已使用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
		ListView again = (ListView) open(MyCouponsActivity.class).findViewById(R.id.list_coupons);
		assertEquals("已使用", ((TextView) again.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
		assertEquals("使用优惠券", ((TextView) again.getChildAt(1).findViewById(R.id.tv_operation)).getText().toString());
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
