package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingActivty;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.State;

/** Logging out (job 9). */
public class SessionTest extends AccountTest {

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		State.Account account = signIn("13704000009", "abc123");
		RongIM.connect(account.rongToken, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String userId) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		SettingActivty activity = Robolectric.buildActivity(SettingActivty.class).setup().get();
		activity.findViewById(R.id.bt_output).performClick();
		settle();
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isOutPut", false));
		assertTrue(activity.isFinishing());
	}
}
