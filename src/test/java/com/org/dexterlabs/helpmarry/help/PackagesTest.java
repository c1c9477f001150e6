/*
 * Opens the first package of each kind of merchant from its merchant page and checks the package
 * screen's texts. Further buttons lead into detail screens. firstPackage() unfolds the package
 * tiles, taps the first tile, checks the started intent's target class and builds it. follow()
 * does the same from any button of an open screen. shown() collects every text under a window.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.TravelTaocanActivity;
import com.org.dexterlabs.helpmarry.activity.TravelWayDetailActiity;
import com.org.dexterlabs.helpmarry.activity.WeddingCelebrationActivity;
import com.org.dexterlabs.helpmarry.activity.product.DressCelebActivity;
import com.org.dexterlabs.helpmarry.activity.product.DressDetailPageActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelTaoCanDeatilActivity;
import com.org.dexterlabs.helpmarry.activity.product.PayMoneyDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PlanPackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A package of each kind, opened from its merchant's package tiles. */
public class PackagesTest extends AppTest {

	/** Opens the merchant, unfolds its packages, taps the first one and opens what it starts. */
	private <T extends Activity> T firstPackage(String id, int type, Class<T> screen) {
		HotelDetailActivity detail = MerchantTest.open(id, type);
		settle();
		detail.findViewById(R.id.linearTaocan).performClick();
		// Idling the main looper runs what the unfold posted, so the tiles exist in the fragment
		// container before the first is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup tiles = (ViewGroup) detail.findViewById(R.id.fragment);
		tiles.getChildAt(0).findViewById(R.id.rl_taocan1).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		// Checking the class first fails with a plain mismatch instead of building the wrong
		// activity from the intent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		settle();
		return opened;
	}

	private <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		settle();
		return opened;
	}

	private static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void hotelPackage() {
		HotelTaoCanDeatilActivity pkg = firstPackage("1", 2, HotelTaoCanDeatilActivity.class);
		List<String> texts = shown(pkg);
		// The expected text keeps the .0 of 3888.0.
		assertTrue(texts.toString(), texts.contains("¥ 3888.0/桌"));
		assertTrue(texts.toString(), texts.contains("清蒸东星斑"));
	}

	@Test
	public void planAndCarPackages() {
		// Plan packages (type 1) and car packages (type 5) both open WeddingCelebrationActivity.
		WeddingCelebrationActivity plan = firstPackage("31", 1, WeddingCelebrationActivity.class);
		assertTrue(shown(plan).contains("森林主题婚礼"));
		assertTrue(shown(plan).contains("¥ 16800"));
		PlanPackageInfo info = follow(plan, R.id.lin_package_info, PlanPackageInfo.class);
		assertTrue(shown(info).toString(), shown(info).contains("绿植花艺布置，含主持人、化妆师、摄像。"));

		WeddingCelebrationActivity car = firstPackage("41", 5, WeddingCelebrationActivity.class);
		assertTrue(shown(car).contains("奔驰S级车队（1主6副）"));
	}

	@Test
	public void photoPackage() {
		DressCelebActivity pkg = firstPackage("11", 3, DressCelebActivity.class);
		assertTrue(shown(pkg).contains("浪漫韩式套系"));
		assertTrue(shown(pkg).contains("4套"));
		assertTrue(shown(pkg).contains("30张"));
		DressDetailPageActivity page = follow(pkg, R.id.bt_detail, DressDetailPageActivity.class);
		// The places are expected as one text joined by a line break.
		assertTrue(shown(page).toString(), shown(page).contains("外滩\n滨江公园"));
	}

	@Test
	public void travelPackageWithDaysAndCosts() {
		// Merchant 21 is a travel merchant, type 4.
		TravelTaocanActivity pkg = firstPackage("21", 4, TravelTaocanActivity.class);
		List<String> texts = shown(pkg);
		assertTrue(texts.toString(), texts.contains("巴厘岛浪漫六日游"));
		assertTrue(texts.contains("第2天"));
		assertTrue(texts.contains("乌布皇宫—梯田"));
		TravelWayDetailActiity days = follow(pkg, R.id.bt_more, TravelWayDetailActiity.class);
		assertTrue(shown(days).toString(), shown(days).contains("Day1"));
		assertTrue(shown(days).contains("晚餐:酒店晚餐"));
		// follow() runs twice on the same package screen. Each click starts a new intent, and
		// getNextStartedActivity returns each one once.
		PayMoneyDetailActivity costs = follow(pkg, R.id.bt_detail, PayMoneyDetailActivity.class);
		assertTrue(shown(costs).contains("含往返机票、五晚五星酒店、接送机及半日游。"));
	}
}
