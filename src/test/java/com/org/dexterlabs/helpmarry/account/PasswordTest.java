package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.ForgetPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.account.NewPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingPasswordActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Changing the password (job 8) and resetting a forgotten one (job 7). */
public class PasswordTest extends AccountTest {

	@Test
	public void changePasswordLogsInAgainOnInvalidToken() {
		State.Account account = signIn("13704000008", "abc123");
		String stale = account.token;
		synchronized (server.state) {
			server.state.login(account);
		}
		SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_oldpwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.et_pwd)).setText("new456");
		((EditText) activity.findViewById(R.id.et_confirmpwd)).setText("new456");
		activity.findViewById(R.id.bt_confirm).performClick();
		settle();
		assertEquals(Encryption.md5("new456"), account.password);
		assertEquals(Encryption.md5("new456"), prefs().getString("pwd", ""));
		assertNotEquals(stale, prefs().getString("token", ""));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resetForgottenPasswordThenLoggedIn() throws Exception {
		State.Account account = signIn("13704000007", "old123");
		wedding(account);
		prefs().edit().clear().commit();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.et_tel)).setText("13704000007");
		forget.findViewById(R.id.bt_vercode).performClick();
		settle();
		((EditText) forget.findViewById(R.id.et_vercode)).setText(server.state.smsCodes.get("wj:13704000007"));
		forget.findViewById(R.id.bt_confirm).performClick();
		NewPasswordActivity activity = Robolectric.buildActivity(NewPasswordActivity.class,
				shadowOf(forget).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.et_pwd)).setText("new789");
		((EditText) activity.findViewById(R.id.et_confirmpwd)).setText("new789");
		activity.findViewById(R.id.bt_confirm).performClick();
		settle();
		assertEquals(Encryption.md5("new789"), account.password);
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(Encryption.md5("new789"), prefs().getString("pwd", ""));
		assertEquals("小红", prefs().getString("wife", ""));
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
