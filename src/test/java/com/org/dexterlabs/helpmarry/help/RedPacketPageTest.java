package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ActivityDetilActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The ticket on the help tab opens the page of falling red packets. */
public class RedPacketPageTest extends AppTest {

	@Test
	public void redPacketsFall() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		settle();
		main.findViewById(R.id.img_ticket).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityDetilActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ActivityDetilActivity> controller = Robolectric.buildActivity(ActivityDetilActivity.class, next).setup();
		final ActivityDetilActivity page = controller.get();
		assertEquals(8, ((ViewGroup) page.findViewById(R.id.lin_imgs)).getChildCount());
		// every 200 ms the next packet falls (7 first) and goes back to the end of the queue
		final List<Integer> queue = ReflectionHelpers.getField(page, "packetList");
		waitUntil(() -> queue.size() == 8 && queue.get(0) < 5);
		controller.pause().stop(); // its timer thread ends
	}
}
