/*
 * Checks logging out from the settings screen after a sign-in. The chat SDK must be connected
 * before and disconnected after, the shared preferences must be empty, and the login screen must
 * open with "isOutPut" set while settings finishes.
 */
package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingActivty;

import org.junit.Test;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** Logging out. */
public class SessionTest extends AccountTest {

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		signIn("13704000009", "abc123");
		MainPageActivity main = main().get();
		// Opening the main page after signIn connects the chat SDK, so the disconnect below is a
		// real change of state.
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		tapOnMyTab(main, R.id.img_write);
		SettingActivty activity = next(main, SettingActivty.class);
		tap(activity, R.id.bt_output);
		// getAll() being empty means every stored key is removed, not only the token.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		assertTrue(next(activity, LoginActivity.class).getIntent().getBooleanExtra("isOutPut", false));
		assertTrue(activity.isFinishing());
	}
}
