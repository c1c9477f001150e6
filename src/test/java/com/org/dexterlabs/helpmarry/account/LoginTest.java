package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.PreparationBudgetActivity;
import com.org.dexterlabs.helpmarry.service.RegisterService;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.State;

/** Logging in with phone and password (job 5) and its checks. */
public class LoginTest extends AccountTest {

	private static State.Account account(String phone, String password) {
		synchronized (server.state) {
			return server.state.add(phone, Encryption.md5(password), "新人" + phone.substring(7));
		}
	}

	private LoginActivity logIn(Intent intent, String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_username)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		activity.findViewById(R.id.but_login).performClick();
		settle();
		return activity;
	}

	@Test
	public void logInStoresTheSessionAndOpensTheMainPage() {
		State.Account account = account("13704000005", "abc123");
		LoginActivity activity = logIn(null, "13704000005", "abc123");
		assertEquals("13704000005", prefs().getString("name", ""));
		assertEquals(Encryption.md5("abc123"), prefs().getString("pwd", ""));
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(account.id, prefs().getString("id", ""));
		assertEquals(account.nick, prefs().getString("nick", ""));
		assertEquals(account.rongToken, prefs().getString("rongyun_token", ""));
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegisterService.class.getName(), push.getComponent().getClassName());
		assertEquals("13704000005", push.getStringExtra("phone"));
		RegisterService service = Robolectric.buildService(RegisterService.class, push).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
	}

	@Test
	public void weddingNamesAndBudgetComeWithTheLogin() throws Exception {
		wedding(signIn("13704000015", "abc123"));
		LoginActivity activity = logIn(null, "13704000015", "abc123");
		assertEquals("小红", prefs().getString("wife", ""));
		assertEquals("小明", prefs().getString("husband", ""));
		assertEquals("2027-05-20", prefs().getString("weddingDay", ""));
		assertEquals(PreparationBudgetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		call("/help/api/wedding/budget.php", server.state.byMobile("13704000015"), "budget", "80000", "table_num", "20");
		activity = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isOutPut", true),
				"13704000015", "abc123");
		assertEquals(80000, prefs().getInt("sumBudget", 0));
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		account("13704000025", "abc123");
		LoginActivity activity = logIn(null, "", "abc123");
		assertEquals("账号不能为空", ((EditText) activity.findViewById(R.id.et_username)).getHint().toString());
		activity = logIn(null, "13704000025", "");
		assertEquals("密码不能为空", ((EditText) activity.findViewById(R.id.et_pwd)).getHint().toString());
		activity = logIn(null, "13704000025", "abc124");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("token", ""));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
