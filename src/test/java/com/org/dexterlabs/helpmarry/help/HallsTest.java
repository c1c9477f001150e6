/*
 * Opens hotel 1 as type 2 and follows its rooms pager into the hall or card-room grid, then into
 * the photo pager of the first room. openFirst() takes the room type, 1 for halls and 2 for card
 * rooms, and taps pager child type − 1. It checks that the type is passed on and the grid holds
 * the expected count, then returns the photo screen.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.HallAndCardRoomActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.RoomScrollActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A hotel's banquet halls and card rooms, each with its photos, from the hotel's page. */
public class HallsTest extends AppTest {

	private RoomScrollActivity openFirst(int type, int count) {
		HotelDetailActivity hotel = MerchantTest.open("1", 2);
		settle();
		ViewPager rooms = (ViewPager) hotel.findViewById(R.id.viewPager_room);
		// Pager children are in type order, so type 2 (card rooms) is child 1.
		rooms.getChildAt(type - 1).performClick();
		Intent intent = shadowOf(hotel).getNextStartedActivity();
		assertEquals(type, intent.getIntExtra("type", 0));
		HallAndCardRoomActivity list = Robolectric.buildActivity(HallAndCardRoomActivity.class, intent).setup().get();
		settle();
		GridView grid = (GridView) list.findViewById(R.id.grid_room);
		// Hotel 1 lists 2 halls and 1 card room, the same counts MerchantTest reads from the
		// hotel's page.
		assertEquals(count, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		RoomScrollActivity pager = Robolectric.buildActivity(RoomScrollActivity.class, next).setup().get();
		settle();
		return pager;
	}

	@Test
	public void hallsAndTheirPhotos() {
		RoomScrollActivity pager = openFirst(1, 2);
		assertEquals("金陵厅", ((TextView) pager.findViewById(R.id.tv_titlename)).getText().toString());
		assertEquals("可容纳30桌，挑高8米，无柱设计。", ((TextView) pager.findViewById(R.id.tv_content)).getText().toString());
		ConvenientBanner<?> photos = (ConvenientBanner<?>) pager.findViewById(R.id.viewPager);
		// The banner's own ViewPager adapter counts the photos: 3 for this hall.
		assertEquals(3, photos.getViewPager().getAdapter().getCount());
	}

	@Test
	public void cardRooms() {
		RoomScrollActivity pager = openFirst(2, 1);
		assertEquals("牡丹包间", ((TextView) pager.findViewById(R.id.tv_titlename)).getText().toString());
		ConvenientBanner<?> photos = (ConvenientBanner<?>) pager.findViewById(R.id.viewPager);
		assertEquals(2, photos.getViewPager().getAdapter().getCount());
	}
}
