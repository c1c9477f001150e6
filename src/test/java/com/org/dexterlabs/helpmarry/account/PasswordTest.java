/*
 * Drives the password screens through the UI and checks the results on the server state, in the
 * app's shared preferences and in toasts. One test changes the password while holding an outdated
 * token. Another resets a forgotten password by SMS code and ends signed in. The third checks the
 * code button's label after the phone field is emptied mid-request.
 */
package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.ForgetPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.account.NewPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingActivty;
import com.org.dexterlabs.helpmarry.activity.account.SettingPasswordActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Changing the password and resetting a forgotten one. */
public class PasswordTest extends AccountTest {

	@Test
	public void changePasswordLogsInAgainOnInvalidToken() {
		// The account is created and signed in through the inherited helper, so the app already
		// holds its token and the md5 of "abc123".
		State.Account account = signIn("13704000008", "abc123");
		MainPageActivity main = main().get();
		String stale = account.token;
		// The server state is read and written under its own lock by the request-handling side, so
		// this change to it holds the same lock.
		synchronized (server.state) {
			// Logging in again on the server side gives the account a new token, so the token the
			// app stored (kept in stale) is outdated when the change request goes out.
			server.state.login(account);
		}
		tapOnMyTab(main, R.id.img_write);
		SettingActivty settings = next(main, SettingActivty.class);
		tap(settings, R.id.password_set);
		SettingPasswordActivity activity = next(settings, SettingPasswordActivity.class);
		type(activity, R.id.et_oldpwd, "abc123");
		type(activity, R.id.et_pwd, "new456");
		type(activity, R.id.et_confirmpwd, "new456");
		tap(activity, R.id.bt_confirm);
		// The server stores md5 of the plain password, so comparing with Encryption.md5("new456")
		// proves the new password reached it despite the outdated token.
		assertEquals(Encryption.md5("new456"), account.password);
		assertEquals(Encryption.md5("new456"), prefs().getString("pwd", ""));
		// The stored token must differ from stale, which shows the app logged in again before it
		// repeated the change.
		assertNotEquals(stale, prefs().getString("token", ""));
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resetForgottenPasswordThenLoggedIn() throws Exception {
		State.Account account = signIn("13704000007", "old123");
		wedding(account);
		// Clearing the preferences leaves the app signed out while the account and its wedding
		// data stay on the server, so the only way back in is the forgotten-password path.
		prefs().edit().clear().commit();
		LoginActivity login = loginFromMyTab();
		tap(login, R.id.tv_forgetpwd);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.et_tel, "13704000007");
		tap(forget, R.id.bt_vercode);
		// The code the server sent is read back from smsCodes under the "wj:" key plus the phone,
		// so the test types exactly what was issued.
		type(forget, R.id.et_vercode, server.state.smsCodes.get("wj:13704000007"));
		tap(forget, R.id.bt_confirm);
		NewPasswordActivity activity = next(forget, NewPasswordActivity.class);
		type(activity, R.id.et_pwd, "new789");
		type(activity, R.id.et_confirmpwd, "new789");
		tap(activity, R.id.bt_confirm);
		assertEquals(Encryption.md5("new789"), account.password);
		// After the reset the app is signed in without the login form: token, password hash and
		// the chat token all come from the server account.
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(Encryption.md5("new789"), prefs().getString("pwd", ""));
		assertEquals(account.rongToken, prefs().getString("rongyun_token", ""));
		// The wife's name in the preferences comes from the wedding set up on the account at the
		// start of the test.
		assertEquals("小红", prefs().getString("wife", ""));
		next(activity, MainPageActivity.class);
	}

	@Test
	public void codeButtonLeavesItsSendingStateWhenThePhoneIsClearedMeanwhile() {
		account("13704000017", "old123");
		// The screen is built on its own here, not reached through login, since only its code
		// button is under test.
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.et_tel, "13704000017");
		forget.findViewById(R.id.bt_vercode).performClick();
		// Emptying the phone field right after the click, before settle runs the reply, is the
		// case under test.
		type(forget, R.id.et_tel, "");
		settle();
		Button button = forget.findViewById(R.id.bt_vercode);
		// Passes once the button label ends in the countdown suffix, so the button has left its
		// sending state even though the phone field is now empty.
		waitUntil(() -> button.getText().toString().endsWith("秒"));
	}
}
