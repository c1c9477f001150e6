/*
 * Covers the my tab of the main page and each screen reached from its rows: the summary, wedding
 * planning and its checks, task progress, collections, coupons, shared shops and the lucky-day
 * calendar. State is seeded either in the "user" shared preferences or by plain HTTP calls to the
 * server before a screen is opened. myTab and fromMyTab reach screens the way a user would, and
 * next opens whatever intent the previous screen queued. Each start asserts the target class
 * before building it, and settle follows each step that does background work or posts to the main
 * looper.
 */
package com.org.dexterlabs.helpmarry.our;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LuckDayActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.Our.HelpDetailActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyCollectActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyCouponsActivity;
import com.org.dexterlabs.helpmarry.activity.Our.MyHelpPageActivity;
import com.org.dexterlabs.helpmarry.activity.PreparationBudgetActivity;
import com.org.dexterlabs.helpmarry.activity.PreparationDetailActivity;
import com.org.dexterlabs.helpmarry.activity.PreparationSetNameActivity;
import com.org.dexterlabs.helpmarry.activity.PrepareProgressActivity;
import com.org.dexterlabs.helpmarry.activity.TaskHotelActivity;
import com.org.dexterlabs.helpmarry.activity.TaskWeddingPlannerActivity;
import com.org.dexterlabs.helpmarry.adapter.FragmentAdapter;
import com.org.dexterlabs.helpmarry.fragment.our.MyCollectFragment;
import com.org.dexterlabs.helpmarry.model.Task;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.State;

/** The my tab: summary, wedding planning and tasks, collections, my shared shops, coupons, lucky days. */
public class OurTabTest extends AppTest {

	/**
	 * Builds, sets up and shows an activity with no intent, then settles so its loads finish
	 * before the test reads its views.
	 */
	private <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().visible().get();
		settle();
		return activity;
	}

	/** The my tab: nickname, budget, days to the wedding. */
	@Test
	public void profileSummary() {
		State.Account a = signIn("13900000808", "abc123");
		// The wedding day is 30 × 86,400,000 ms after now, so the summary must read "30天".
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
		// The summary reads names, wedding day and budget from the "user" preferences, so they are
		// written with commit before the main page is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("wife", "林晓雨")
				.putString("husband", "陈浩然").putString("weddingDay", day).putInt("sumBudget", 80000).commit();
		MainPageActivity main = open(MainPageActivity.class);
		main.findViewById(R.id.rb_my).performClick();
		settle();
		// Clicking rb_my shows the my fragment, and its view holds the nickname, budget and day
		// count.
		View our = main.getSupportFragmentManager().findFragmentById(R.id.our_fragemnt).getView();
		assertTrue(our.isShown());
		assertTrue(texts(our).containsAll(Arrays.asList(a.nick, "¥ 80000", "30天")));
	}

	/** My collections per category; uncollect one; the list left empty. */
	@Test
	public void browseAndUncollect() throws IOException {
		State.Account a = signIn("13900000806", "abc123");
		// Two collect calls, one for a hotel and one for a photo studio, give the first two
		// category pages one row each.
		for (String m : new String[] {"merchant_id=1&merchant_type=hotel", "merchant_id=11&merchant_type=film"}) {
			get("https://api.example/help/api/collect/collect.php?" + m + "&type=confirm&user_id=" + a.id + "&access_token=" + a.token);
		}
		MyCollectActivity screen = fromMyTab(R.id.rel_collect, MyCollectActivity.class);
		ListView hotels = (ListView) page(screen, 0).findViewById(R.id.list_order);
		assertTrue(texts(hotels).contains("金陵饭店"));
		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
		settle();
		assertEquals(1, ((ListView) page(screen, 1).findViewById(R.id.list_order)).getAdapter().getCount());
		// Unchecking the first hotel's collect box removes that collection on the server and shows
		// a toast.
		hotels.getChildAt(0).findViewById(R.id.cb_collect).performClick();
		settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// A fresh screen reloads from the server, so its empty hotel page proves the removal was
		// kept: the list is hidden and the no-collection view shown.
		View empty = page(open(MyCollectActivity.class), 0);
		assertEquals(View.GONE, empty.findViewById(R.id.list_order).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_notcollect).getVisibility());
	}

	/** Pulling down on my collections reloads the first page in place of the rows held. */
	@Test
	public void refreshCollections() throws IOException {
		State.Account a = signIn("13900000809", "abc123");
		get("https://api.example/help/api/collect/collect.php?merchant_id=1&merchant_type=hotel&type=confirm&user_id=" + a.id + "&access_token=" + a.token);
		MyCollectActivity screen = fromMyTab(R.id.rel_collect, MyCollectActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		((MyCollectFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).onRefresh(SwipeRefreshLayoutDirection.TOP);
		settle();
		assertEquals(1, ((ListView) page(screen, 0).findViewById(R.id.list_order)).getAdapter().getCount());
	}

	/** My coupon won in the red-packet rain; use it: it shows as used, also later. */
	@Test
	public void seeAndUseCoupons() throws Exception {
		State.Account a = signIn("13900000801", "abc123");
		rainStarted(105);
		get("https://redpacket.example/Hongbao/go.php?round=2&device=android&user_id=" + a.id + "&access_token=" + a.token);
		MyCouponsActivity screen = fromMyTab(R.id.rel_coupons, MyCouponsActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_coupons);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list).containsAll(Arrays.asList("¥200元优惠券", "满2000元可用", "使用优惠券")));
		list.getChildAt(0).findViewById(R.id.rel_operation).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On this dialog the negative button is the one that uses the coupon.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("使用优惠券成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已使用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
		// A newly opened coupons screen reads from the server, so "已使用" there shows the use was
		// stored.
		ListView again = (ListView) open(MyCouponsActivity.class).findViewById(R.id.list_coupons);
		assertEquals("已使用", ((TextView) again.getChildAt(0).findViewById(R.id.tv_operation)).getText().toString());
	}

	/** Twelve coupons: a pull-up adds the second page under the first. */
	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void moreCouponsOnPullUp() throws ReflectiveOperationException {
		State.Account a = signIn("13900000806", "abc123");
		// parsed by the stand-in's own Gson, as its lists hold
		Method parse = Class.forName("com.google.gson.JsonParser", true, server.getClass().getClassLoader())
				.getMethod("parseString", String.class);
		List coupons = new ArrayList();
		for (int i = 1; i <= 12; i++) {
			// Each coupon gets a distinct id, code and money of 10 × i, so coupon 12 has money
			// 120.
			coupons.add(parse.invoke(null, "{\"id\":\"paged" + i + "\",\"money\":\"" + (10 * i) + "\",\"code\":\"" + i
					+ "\",\"condition\":\"满1000元可用\",\"status\":\"1\",\"start_time\":\"2026-01-01\",\"end_time\":\"2099-12-31\","
					+ "\"address\":\"喜糖铺\",\"phone\":\"\"}"));
		}
		// server.state is locked while the account's coupon list is replaced, so a request handled
		// at that moment cannot see it half-changed.
		synchronized (server.state) {
			((Map) server.state.coupons).put(a.id, coupons);
		}
		MyCouponsActivity screen = fromMyTab(R.id.rel_coupons, MyCouponsActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_coupons);
		// The first load holds ten of the twelve coupons; a bottom refresh appends the remaining
		// two.
		assertEquals(10, list.getAdapter().getCount());
		screen.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
		settle();
		assertEquals(12, list.getAdapter().getCount());
	}

	/**
	 * Reads the whole response body: the \A delimiter matches only the start of input, so next
	 * returns everything; an empty body makes next throw NoSuchElementException.
	 */
	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** The lucky-day calendar: years 1982-2199 and months in two pagers. */
	@Test
	public void luckyDayCalendar() {
		LuckDayActivity screen = open(LuckDayActivity.class);
		ViewPager years = (ViewPager) screen.findViewById(R.id.viewPager1);
		ViewPager months = (ViewPager) screen.findViewById(R.id.viewPager2);
		// 2200 − 1982 = 218 year pages, one for each year 1982 through 2199.
		assertEquals(2200 - 1982, years.getAdapter().getCount());
		assertTrue(texts(years).contains("1992"));
		// Moving the month pager and settling lets the pager create that page, whose text is then
		// read.
		months.setCurrentItem(601);
		settle();
		assertTrue(texts(months).contains("2月"));
		assertTrue(texts(screen.getWindow().getDecorView()).contains("黄道吉日"));
	}

	/** Names and day, then budget and tables, then the budget detail, from the progress screen's prompt. */
	@Test
	public void planTheWedding() throws Exception {
		State.Account a = signIn("13900000803", "abc123");
		PrepareProgressActivity progress = fromMyTab(R.id.rel_prepare, PrepareProgressActivity.class);
		// With no wedding set, the progress screen opens a prompt whose negative button leads to
		// the names screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		PreparationSetNameActivity names = next(progress, PreparationSetNameActivity.class);
		((EditText) names.findViewById(R.id.et_bride)).setText("林晓雨");
		((EditText) names.findViewById(R.id.et_groom)).setText("陈浩然");
		// DatePicker months count from zero, so month 4 is May and the day is stored unpadded as
		// "<year>-5-20".
		pickDate(names.findViewById(R.id.et_preparation_day), YEAR + 1, 4, 20);
		names.findViewById(R.id.but_next).performClick();
		settle();
		// held turns the account's wedding field into its JSON text, so the check is a substring
		// match on that text.
		assertTrue(held(a, "wedding").contains("\"wife\":\"林晓雨\",\"husband\":\"陈浩然\",\"day\":\"" + (YEAR + 1) + "-5-20\""));
		PreparationBudgetActivity budget = next(names, PreparationBudgetActivity.class);
		((EditText) budget.findViewById(R.id.et_budget)).setText("50000");
		((EditText) budget.findViewById(R.id.et_table)).setText("20");
		budget.findViewById(R.id.but_ok).performClick();
		settle();
		assertTrue(held(a, "budget").contains("\"budget\":50000,\"table_num\":20"));
		PreparationDetailActivity detail = next(budget, PreparationDetailActivity.class);
		List<String> shown = texts(detail.getWindow().getDecorView());
		// From a 50000 budget the detail shows 30000 + 5000 + 15000 = 50000, and 30000 / 20 tables
		// = ¥1500 per table.
		assertTrue(shown.containsAll(Arrays.asList("30000", "5000", "15000", "¥1500/桌", "¥50000")));
		detail.findViewById(R.id.but_ok).performClick();
		assertEquals(MainPageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** The checks of the names, day and budget: empty and non-Chinese names, a past day, a budget of 10000, 0 tables. */
	@Test
	public void planningChecks() {
		signIn("13900000804", "abc123");
		PreparationSetNameActivity names = open(PreparationSetNameActivity.class);
		View next = names.findViewById(R.id.but_next);
		next.performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) names.findViewById(R.id.et_bride)).setText("Lin");
		((EditText) names.findViewById(R.id.et_groom)).setText("陈浩然");
		next.performClick();
		assertEquals("姓名只能为2-10个中文字符", ShadowToast.getTextOfLatestToast());
		((EditText) names.findViewById(R.id.et_bride)).setText("林晓雨");
		// A date a year in the past fails the date check even with both names valid.
		pickDate(names.findViewById(R.id.et_preparation_day), YEAR - 1, 4, 20);
		next.performClick();
		assertEquals("请输入合理的日期", ShadowToast.getTextOfLatestToast());
		PreparationBudgetActivity budget = open(PreparationBudgetActivity.class);
		((EditText) budget.findViewById(R.id.et_budget)).setText("10000");
		((EditText) budget.findViewById(R.id.et_table)).setText("20");
		budget.findViewById(R.id.but_ok).performClick();
		// The budget must be greater than 10000, so exactly 10000 is rejected; then 0 tables fails
		// the table check.
		assertEquals("总预算需大于10000且为整数", ShadowToast.getTextOfLatestToast());
		((EditText) budget.findViewById(R.id.et_budget)).setText("50000");
		((EditText) budget.findViewById(R.id.et_table)).setText("0");
		budget.findViewById(R.id.but_ok).performClick();
		assertEquals("桌数需大于0且为整数", ShadowToast.getTextOfLatestToast());
		// No check passed, so the budget screen started nothing.
		assertEquals(null, shadowOf(budget).getNextStartedActivity());
	}

	/** Budget and days left; the first open task marked done moves last and stays done; a new wedding day. */
	@Test
	public void followTheProgress() throws Exception {
		State.Account a = signIn("13900000805", "abc123");
		// January 1 two years ahead is more than one and less than two years away, so the
		// countdown starts with "1年 ".
		String day = (YEAR + 2) + "-1-1";
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("wife", "林晓雨")
				.putString("husband", "陈浩然").putString("weddingDay", day).putInt("sumBudget", 50000).commit();
		// The controller is kept so the progress screen can be taken through a lifecycle round
		// trip below.
		ActivityController<PrepareProgressActivity> screen = Robolectric.buildActivity(PrepareProgressActivity.class, myTab(R.id.rel_prepare)).setup();
		settle();
		PrepareProgressActivity progress = screen.get();
		assertEquals("¥ 50000", ((TextView) progress.findViewById(R.id.tv_budget)).getText().toString());
		assertTrue(((TextView) progress.findViewById(R.id.tv_howLong)).getText().toString().startsWith("1年 "));
		assertEquals("婚礼策划", currentTask(progress).getArguments().<Task>getParcelable("task").getName());
		currentTask(progress).getView().performClick();
		TaskWeddingPlannerActivity plan = next(progress, TaskWeddingPlannerActivity.class);
		plan.findViewById(R.id.already).performClick();
		// Pause through resume makes the screen reload its tasks, so the task marked done moves
		// last and the next open task becomes current.
		screen.pause().stop().restart().start().resume();
		settle();
		assertEquals("喜宴酒店", currentTask(progress).getArguments().<Task>getParcelable("task").getName());
		currentTask(progress).getView().performClick();
		assertFalse(((CheckBox) next(progress, TaskHotelActivity.class).findViewById(R.id.already)).isChecked());
		// A newly opened planner screen still shows the task as done, so the mark was stored and
		// not only shown.
		assertTrue(((CheckBox) open(TaskWeddingPlannerActivity.class).findViewById(R.id.already)).isChecked());
		progress.findViewById(R.id.ly_howLong).performClick();
		// Tapping ly_howLong has already opened the date dialog, so no field is passed; month 9 is
		// October and is stored as "-10-1".
		pickDate(null, YEAR + 1, 9, 1);
		settle();
		assertEquals("修改婚期成功", ShadowToast.getTextOfLatestToast());
		assertTrue(held(a, "wedding").contains("\"day\":\"" + (YEAR + 1) + "-10-1\""));
		// The second text in ly_howLong is the recomputed day count for the new date.
		assertTrue(texts(progress.findViewById(R.id.ly_howLong)).get(1).endsWith("天"));
	}

	/** The shops I shared, once a friend opened the link; open one. */
	@Test
	public void browseMyHelpItems() throws IOException {
		State.Account a = signIn("13900000807", "abc123");
		get("http://helpmarry.example/help/share/hotel.php?id=1&user_id=" + a.id);
		MyHelpPageActivity screen = fromMyTab(R.id.rel_help, MyHelpPageActivity.class);
		ListView hotels = (ListView) page(screen, 0).findViewById(R.id.list_order);
		assertTrue(texts(hotels).contains("金陵饭店"));
		hotels.performItemClick(hotels.getChildAt(0), 0, 0);
		HelpDetailActivity detail = next(screen, HelpDetailActivity.class);
		// A hotel opened from this list reaches the detail screen with type 2.
		assertEquals(2, detail.getIntent().getIntExtra("type", 0));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("金陵饭店"));
	}

	/**
	 * Read once when the class loads; dates are built relative to this year so the checks hold in
	 * any year.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	/** What the stand-in holds for the account (a field of Gson type, as JSON text). */
	private static String held(State.Account a, String field) throws ReflectiveOperationException {
		// The account field is read by name through reflection, and String.valueOf turns a null
		// into "null" instead of throwing.
		return String.valueOf(State.Account.class.getField(field).get(a));
	}

	/** From the main page: the my tab, then one of its rows; the intent that it starts. */
	private Intent myTab(int row) {
		MainPageActivity main = open(MainPageActivity.class);
		main.findViewById(R.id.rb_my).performClick();
		main.findViewById(row).performClick();
		settle();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Combines myTab and start: the intent must name type or the assertion in start fails.
	 */
	private <T extends Activity> T fromMyTab(int row, Class<T> type) {
		return start(myTab(row), type);
	}

	/** The screen that the activity started last, opened with its intent. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		return start(shadowOf(from).getNextStartedActivity(), type);
	}

	private <T extends Activity> T start(Intent intent, Class<T> type) {
		// Fails with the started class name before building, rather than building the wrong
		// screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		settle();
		return activity;
	}

	/** Opens the date picker through the field (when given) and picks the day. */
	private static void pickDate(View field, int year, int month, int day) {
		// A null field means the caller has already opened the dialog.
		if (field != null) {
			field.performClick();
		}
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the date listener posted before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the fragment of the progress pager's current page; its arguments carry the Task
	 * shown there.
	 */
	private static Fragment currentTask(PrepareProgressActivity progress) {
		ViewPager pager = (ViewPager) progress.findViewById(R.id.viewPager);
		return ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/** The view of a page of the screen's tabbed pager. */
	private static View page(FragmentActivity screen, int page) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}
}
