/*
 * Launches the app the way a home-screen launcher would. It checks that the app lands on
 * MainPageActivity with the help tab showing every merchant flagged recommend in
 * stubs/server/data/merchants.json, then follows one recommended shop into HotelDetailActivity. A
 * second test taps the my, boutique and write tabs while logged out and expects the not-logged-in
 * dialog each time, then checks that the dialog's negative button starts LoginActivity with the
 * mapagego flag set. Both tests start from launch(), which resolves the starting activity from the
 * package manager instead of naming a class.
 */
package com.org.dexterlabs.helpmarry.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileReader;
import java.util.List;
import java.util.Map.Entry;

/** The app opens on its main page, a recommended shop opens; the login gate of the tabs. */
public class StartTest extends AppTest {

	/** The manifest's launcher activity, started as the phone's launcher starts it. */
	private Activity launch() throws Exception {
		// The launch intent comes from the package manager, so the test follows whatever activity
		// the manifest declares for launching; the class named by its component is then built with
		// that same intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		settle();
		return activity;
	}

	@Test
	public void opensOnTheHelpTabWithTheRecommendedShops() throws Exception {
		Activity main = launch();
		assertEquals(MainPageActivity.class, main.getClass());
		List<String> shown = texts(main.findViewById(R.id.help_fragment));
		int shops = 0;
		// The expected shops come from the same JSON file. Each key of its top-level object maps
		// to an array of merchants, and only merchants whose recommend field is true are counted.
		JsonElement merchants = JsonParser.parseReader(new FileReader("stubs/server/data/merchants.json"));
		for (Entry<String, JsonElement> kind : merchants.getAsJsonObject().entrySet()) {
			for (JsonElement m : kind.getValue().getAsJsonArray()) {
				// The has check comes first because JsonObject.get returns null for a missing
				// member, and calling getAsBoolean on that would throw.
				if (m.getAsJsonObject().has("recommend") && m.getAsJsonObject().get("recommend").getAsBoolean()) {
					assertTrue(shown.contains(m.getAsJsonObject().get("name").getAsString()));
					shops++;
				}
			}
		}
		// Without this check, a file with no recommended merchant would let the loops pass having
		// checked nothing.
		assertTrue(shops > 0);
		assertTrue(main.findViewById(R.id.help_fragment).isShown());
		// At start only the help fragment is in front; the happiness fragment exists but is not
		// shown.
		assertTrue(!main.findViewById(R.id.happiness_fragment).isShown());

		ListView list = main.findViewById(R.id.lv_help_recommend);
		// Each row is rendered through the adapter and its texts are searched, so the shop is
		// found by name wherever it sits; the matching row is clicked with its position also
		// passed as the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains("喜糖喜品铺")) {
				list.performItemClick(null, i, i);
			}
		}
		// The click only records an intent, so HotelDetailActivity is built from that intent to
		// read what the shop page shows.
		Activity shop = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("喜糖喜品铺", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
		// The more-goods label carries the shop's item count, which is one for this shop.
		assertEquals("全部1个商品", ((TextView) shop.findViewById(R.id.tv_more_goods)).getText().toString());
	}

	@Test
	public void myChatAndWriteAskALoggedOutUserToLogIn() throws Exception {
		Activity main = launch();
		// All three tabs must raise the same 您没有登录 dialog. The positive button closes it and
		// leaves the help fragment in front, so each tab is tried from the same state.
		for (int tab : new int[] {R.id.rb_my, R.id.rb_boutique, R.id.rb_write}) {
			main.findViewById(tab).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您没有登录", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertTrue(!dialog.isShowing());
			assertTrue(main.findViewById(R.id.help_fragment).isShown());
		}
		// rb_my is tapped once more and its dialog's negative button is taken, which is the choice
		// expected to lead to login.
		main.findViewById(R.id.rb_my).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra is read with a default of false, so a missing mapagego extra fails the test.
		assertTrue(login.getBooleanExtra("mapagego", false));
	}
}
