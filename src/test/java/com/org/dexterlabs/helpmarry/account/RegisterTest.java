/*
 * Runs the two-step registration through the UI. The first screen takes a phone number and SMS
 * code and the second takes the password twice. The tests cover a registration that ends signed
 * in, the field checks, a wrong code, and arriving from the role screen. phoneAndCode and password
 * are shared by the tests and must run in that order, since the first returns the password screen
 * the second fills in.
 */
package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ChooseRoleActivity;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetPhoneActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetpwdActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Registering with its checks, and choosing a role. */
public class RegisterTest extends AccountTest {

	/** The code asked for and typed in (or a wrong one); the password screen it opens. */
	private RegisterSetpwdActivity phoneAndCode(RegisterSetPhoneActivity activity, String phone, boolean rightCode) {
		// The phone is typed before asking for a code, since the server keys the code it sends by
		// that phone.
		type(activity, R.id.et_phone, phone);
		tap(activity, R.id.but_get_code);
		String code;
		synchronized (server.state) {
			// Read under the server state's lock, with the "zc:" key used for registration codes.
			code = server.state.smsCodes.get("zc:" + phone);
		}
		// For a wrong code the test types "000000", or "111111" if the real code happens to be
		// "000000", so the typed code never matches; for example a sent code of 000000 gets
		// 111111.
		type(activity, R.id.et_code, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
		tap(activity, R.id.but_ok);
		// The password screen opens even with a wrong code; the code is only checked when
		// registration finishes.
		return next(activity, RegisterSetpwdActivity.class);
	}

	/**
	 * Types the password and its confirmation, then taps finish; callers check the hint or toast
	 * that follows.
	 */
	private void password(RegisterSetpwdActivity activity, String pwd, String affirm) {
		type(activity, R.id.et_pwd, pwd);
		type(activity, R.id.et_affirmpwd, affirm);
		tap(activity, R.id.but_finish);
	}

	@Test
	public void registerThenLoggedIn() {
		LoginActivity login = loginFromMyTab();
		tap(login, R.id.tv_register);
		RegisterSetpwdActivity activity = phoneAndCode(next(login, RegisterSetPhoneActivity.class), "13704000006", true);
		password(activity, "abc123", "abc123");
		// The account exists on the server only after finishing, and its values are compared with
		// what the app saved.
		State.Account account = server.state.byMobile("13704000006");
		assertEquals(Encryption.md5("abc123"), account.password);
		assertEquals("13704000006", prefs().getString("name", ""));
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(account.id, prefs().getString("id", ""));
		assertEquals(account.rongToken, prefs().getString("rongyun_token", ""));
		MainPageActivity main = next(activity, MainPageActivity.class);
		// The main page gets "isLog" set to true, so it opens signed in.
		assertTrue(main.getIntent().getBooleanExtra("isLog", false));
		assertFalse(main.isFinishing());
	}

	@Test
	public void phoneFormatPasswordChecksAndAWrongCode() {
		RegisterSetPhoneActivity phoneScreen = Robolectric.buildActivity(RegisterSetPhoneActivity.class).setup().get();
		type(phoneScreen, R.id.et_phone, "12345");
		tap(phoneScreen, R.id.but_get_code);
		// "12345" fails the phone format check and the message is shown as the field's hint, not
		// as a toast.
		assertEquals("电话号码格式不正确", hint(phoneScreen, R.id.et_phone));

		RegisterSetpwdActivity activity = phoneAndCode(phoneScreen, "13704000016", false);
		// Each failed check leaves the same screen open, so the test retries on it with the next
		// case.
		password(activity, "abc", "abc");
		assertEquals("密码格式不正确", hint(activity, R.id.et_pwd));
		password(activity, "abc123", "abc124");
		assertEquals("密码不一致", hint(activity, R.id.et_affirmpwd));
		password(activity, "abc123", "abc123");
		// Only once both passwords pass the checks does the wrong code reach the server, whose
		// rejection comes back as a toast.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The failed attempt must not create an account for the number.
		assertNull(server.state.byMobile("13704000016"));
	}

	@Test
	public void choosingARoleLeadsToRegistration() {
		ChooseRoleActivity activity = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
		tap(activity, R.id.but_true);
		// Tapping the confirm button on the role screen stores isOpenWedding as true before it
		// moves to registration.
		assertEquals(true, prefs().getBoolean("isOpenWedding", false));
		RegisterSetPhoneActivity phoneScreen = next(activity, RegisterSetPhoneActivity.class);
		RegisterSetpwdActivity pwdScreen = phoneAndCode(phoneScreen, "13704000021", true);
		// The role choice travels on as the "roleChoose" extra through the phone screen to the
		// password screen.
		assertEquals(true, pwdScreen.getIntent().getBooleanExtra("roleChoose", false));
	}
}
