package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Moving between the wallet's screens as a user does. */
abstract class WalletTestBase extends AppTest {

	/** Other test runs on this machine may hold 127.0.0.1:80 for a while: wait for it. */
	@BeforeClass
	public static void waitForThePort() throws InterruptedException {
		for (int i = 0; server == null && i < 2000; i++) {
			Thread.sleep(300);
			server = StandInServer.start();
		}
	}

	/** Starts the screen that the last tap started, and waits for its requests. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	<T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		settle();
		return activity;
	}

	void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
