package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.BuyPackages;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.PackagesDetail;
import com.org.dexterlabs.helpmarry.model.Package;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** J15: a discount package bundle (as the help home's grid hands it on): call, its hotel, the buy form. */
public class PackagesDetailTest extends OrderTest {

	@Test
	public void bundleCallHotelAndBuy() throws Exception {
		Package bundle;
		try (InputStream in = new URL("http://api.example/help/api/package/package.php").openStream()) {
			bundle = new Gson().fromJson(JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
					.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("packageList").get(0), Package.class);
		}
		PackagesDetail detail = start(PackagesDetail.class, new Intent().putExtra("pack", bundle));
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
		next(detail, BuyPackages.class);
	}
}
