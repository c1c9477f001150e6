/*
 * Walks a discount package from the main page's package grid through its detail screen and into
 * the buy form, and separately checks that the gallery pager adapter names the right shop. The
 * shared helpers from OrderTest (start, next, click, type, toast, popup, screen, settle) drive
 * every screen, and the private helpers below wrap the buy form's submit, date and package
 * pickers. The buy form is filled one field at a time so that each submit shows the next
 * validation toast in the form's own order. The last submit, with every field set, must start an
 * intent with no component.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;
import android.view.View;

import com.google.gson.Gson;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.product.BuyPackages;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PackagesDetail;
import com.org.dexterlabs.helpmarry.adapter.myhelp.PackageDetailGalleryPagerAdapter;
import com.org.dexterlabs.helpmarry.model.Films;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** A discount package bundle from the help home's grid: call, its hotel, the buy form and each of its checks. */
public class PackagesDetailTest extends OrderTest {

	/**
	 * Taps the form's title-bar submit and checks the toast it shows, so each call reads the first
	 * check still failing.
	 */
	private void confirm(BuyPackages buy, String expected) {
		click(buy, R.id.tv_titlelogin);
		assertEquals(expected, toast());
	}

	/**
	 * Opens the date dialog from the field and confirms its preset day; settle lets the chosen
	 * date reach the field before the next submit.
	 */
	private void pickDate(BuyPackages buy, int id) {
		click(buy, id);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * Opens the package popup from the field, taps a row in the wheel's first child and confirms
	 * with tv_ok; the loop below expects the field to read "套餐2" afterwards.
	 */
	private void pickPackage(BuyPackages buy, int id) {
		click(buy, id);
		PopupWindow popup = popup();
		ViewGroup wheel = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.wheelview)).getChildAt(0);
		// Index 3 counts from zero, so this taps the fourth child view of the wheel's list.
		wheel.getChildAt(2 + 1).performClick();
		popup.getContentView().findViewById(R.id.tv_ok).performClick();
	}

	/** A photo studio without packages before one with a package: the page and its tap name the second. */
	@Test
	public void galleryPageNamesItsOwnShop() {
		// The first shop has no packages and the second has one, so the page at position 0 must
		// skip the first shop.
		ArrayList<Films> films = new ArrayList<Films>(Arrays.asList(new Gson().fromJson("[{\"id\": \"11\", \"name\": \"唯美婚纱摄影\"},"
				+ " {\"id\": \"12\", \"name\": \"时光印记摄影\", \"packages\": [{\"id\": \"1201\", \"name\": \"韩式套餐\"}]}]", Films[].class)));
		PackageDetailGalleryPagerAdapter adapter = new PackageDetailGalleryPagerAdapter(RuntimeEnvironment.getApplication(), 2, null, films, null, null);
		// A one-slot array lets the lambda record the tapped id, because a lambda can only capture
		// effectively final locals.
		final String[] tapped = new String[1];
		adapter.setClickCallBack((type, id, packageId, name, storeUrl, authentication, phone) -> tapped[0] = id);
		// instantiateItem builds the page at position 0 inside a throwaway pager, without any
		// activity or layout pass.
		View page = (View) adapter.instantiateItem(new ViewPager(RuntimeEnvironment.getApplication()), 0);
		assertEquals("时光印记摄影", ((TextView) page.findViewById(R.id.tv_package_name)).getText().toString());
		page.performClick();
		assertEquals("12", tapped[0]);
	}

	/**
	 * Each getNextStartedActivity call takes the oldest queued intent, so the dial intent must be
	 * read before the hotel tap queues another.
	 */
	@Test
	public void bundleCallHotelAndBuyForm() {
		MainPageActivity main = start(MainPageActivity.class, new Intent());
		((GridView) main.findViewById(R.id.grid_package)).performItemClick(null, 0, 0);
		PackagesDetail detail = next(main, PackagesDetail.class);
		assertTrue(screen(detail).containsAll(Arrays.asList("浪漫婚礼一站式套餐", "19999", "仅剩12套")));

		click(detail, R.id.rb_call_shop);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-5200", dial.getDataString());

		((ViewPager) detail.findViewById(R.id.viewPager_hotel)).getChildAt(0).performClick();
		Intent hotel = shadowOf(detail).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("1", hotel.getStringExtra("id"));

		click(detail, R.id.but_go_to_buy);
		BuyPackages buy = next(detail, BuyPackages.class);
		// The toasts follow the form's check order: name, phone empty, phone format, table count,
		// then a time and a package for each service.
		confirm(buy, "姓名不能为空");
		type(buy, R.id.et_name, "王小丽");
		confirm(buy, "联系电话不能为空");
		// A five-digit phone passes the empty check but not the format check; the eleven-digit
		// number then clears both.
		type(buy, R.id.et_phone, "12345");
		confirm(buy, "联系电话格式不正确");
		type(buy, R.id.et_phone, "13900001111");
		confirm(buy, "桌数不能为空");
		type(buy, R.id.et_hotel_table, "20");
		// kinds and ids share their index, so row i pairs each service's name in the toast with
		// its time field and package field.
		String[] kinds = {"婚宴酒店", "婚纱摄影", "蜜月旅行", "婚庆公司"};
		int[][] ids = {{R.id.et_hotel_time, R.id.et_hotel_package}, {R.id.et_film_time, R.id.et_film_package},
				{R.id.et_travel_time, R.id.et_travel_package}, {R.id.et_canpay_time, R.id.et_canpay_package}};
		// For each service the time check fires before its package check, so the date is picked
		// first and the package second.
		for (int i = 0; i < 4; i++) {
			confirm(buy, "请选择" + kinds[i] + "服务时间");
			pickDate(buy, ids[i][0]);
			confirm(buy, "请选择" + kinds[i] + "套餐");
			pickPackage(buy, ids[i][1]);
			assertEquals("套餐2", text(buy.getWindow().getDecorView(), ids[i][1]));
		}
		// This submit has no failing check left.
		click(buy, R.id.tv_titlelogin);
		// every check passed: the form goes on to an intent that names no screen (the flow ends there)
		assertNull(shadowOf(buy).getNextStartedActivity().getComponent());
	}
}
