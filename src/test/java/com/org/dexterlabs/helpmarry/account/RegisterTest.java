package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ChooseRoleActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetPhoneActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetpwdActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Registering (job 6) with its checks, and choosing a role (job 11). */
public class RegisterTest extends AccountTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String hint(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getHint().toString();
	}

	/** The phone screen, the code asked for and typed in; the password screen it opens. */
	private RegisterSetpwdActivity phoneAndCode(Intent intent, String phone, boolean rightCode) {
		RegisterSetPhoneActivity activity = Robolectric.buildActivity(RegisterSetPhoneActivity.class, intent).setup().get();
		type(activity, R.id.et_phone, phone);
		activity.findViewById(R.id.but_get_code).performClick();
		settle();
		String code;
		synchronized (server.state) {
			code = server.state.smsCodes.get("zc:" + phone);
		}
		type(activity, R.id.et_code, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
		activity.findViewById(R.id.but_ok).performClick();
		return Robolectric.buildActivity(RegisterSetpwdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private void password(RegisterSetpwdActivity activity, String pwd, String affirm) {
		type(activity, R.id.et_pwd, pwd);
		type(activity, R.id.et_affirmpwd, affirm);
		activity.findViewById(R.id.but_finish).performClick();
		settle();
	}

	@Test
	public void registerThenLoggedIn() {
		RegisterSetpwdActivity activity = phoneAndCode(null, "13704000006", true);
		password(activity, "abc123", "abc123");
		State.Account account = server.state.byMobile("13704000006");
		assertEquals(Encryption.md5("abc123"), account.password);
		assertEquals("13704000006", prefs().getString("name", ""));
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(account.id, prefs().getString("id", ""));
		assertEquals(account.rongToken, prefs().getString("rongyun_token", ""));
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneFormatPasswordChecksAndAWrongCode() {
		RegisterSetPhoneActivity phoneScreen = Robolectric.buildActivity(RegisterSetPhoneActivity.class).setup().get();
		type(phoneScreen, R.id.et_phone, "12345");
		phoneScreen.findViewById(R.id.but_get_code).performClick();
		assertEquals("电话号码格式不正确", hint(phoneScreen, R.id.et_phone));

		RegisterSetpwdActivity activity = phoneAndCode(null, "13704000016", false);
		password(activity, "abc", "abc");
		assertEquals("密码格式不正确", hint(activity, R.id.et_pwd));
		password(activity, "abc123", "abc124");
		assertEquals("密码不一致", hint(activity, R.id.et_affirmpwd));
		password(activity, "abc123", "abc123");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(server.state.byMobile("13704000016"));
	}

	@Test
	public void choosingARoleLeadsToRegistration() {
		ChooseRoleActivity activity = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
		activity.findViewById(R.id.but_true).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterSetPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, prefs().getBoolean("isOpenWedding", false));
		RegisterSetpwdActivity pwdScreen = phoneAndCode(next, "13704000021", true);
		assertEquals(true, pwdScreen.getIntent().getBooleanExtra("roleChoose", false));
	}
}
