package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.PreparationBudgetActivity;
import com.org.dexterlabs.helpmarry.activity.account.RegisterSetPhoneActivity;
import com.org.dexterlabs.helpmarry.service.RegisterService;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.State;

/** Logging in with phone and password and its checks. */
public class LoginTest extends AccountTest {

	/**
	 * tap waits until every request is answered, so callers can assert right after this returns.
	 */
	private void logIn(LoginActivity activity, String phone, String password) {
		type(activity, R.id.et_username, phone);
		type(activity, R.id.et_pwd, password);
		tap(activity, R.id.but_login);
	}

	@Test
	public void logInStoresTheSessionAndOpensTheMainPage() {
		State.Account account = account("13704000005", "abc123");
		LoginActivity activity = loginFromMyTab();
		logIn(activity, "13704000005", "abc123");
		assertEquals("13704000005", prefs().getString("name", ""));
		assertEquals(Encryption.md5("abc123"), prefs().getString("pwd", ""));
		assertEquals(account.token, prefs().getString("token", ""));
		assertEquals(account.id, prefs().getString("id", ""));
		assertEquals(account.nick, prefs().getString("nick", ""));
		assertEquals(account.rongToken, prefs().getString("rongyun_token", ""));
		// next checks that the started screen is the main page and then starts it.
		next(activity, MainPageActivity.class);
		// The login screen finishes itself once the main page is started.
		assertTrue(activity.isFinishing());
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegisterService.class.getName(), push.getComponent().getClassName());
		assertEquals("13704000005", push.getStringExtra("phone"));
		// Starting the service only queued its intent, so it is run by hand, and the looper is
		// idled so its posted work completes.
		RegisterService service = Robolectric.buildService(RegisterService.class, push).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
	}

	@Test
	public void weddingNamesAndBudgetComeWithTheLogin() throws Exception {
		wedding(signIn("13704000015", "abc123"));
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(activity, "13704000015", "abc123");
		assertEquals("小红", prefs().getString("wife", ""));
		assertEquals("小明", prefs().getString("husband", ""));
		assertEquals("2027-05-20", prefs().getString("weddingDay", ""));
		// With wedding data but no budget yet, logging in leads to the budget screen.
		assertEquals(PreparationBudgetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Once a budget exists, a login started with isOutPut true stores it as sumBudget and goes
		// to the main page instead.
		call("/help/api/wedding/budget.php", server.state.byMobile("13704000015"), "budget", "80000", "table_num", "20");
		activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isOutPut", true)).setup().get();
		logIn(activity, "13704000015", "abc123");
		assertEquals(80000, prefs().getInt("sumBudget", 0));
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginOpenedFromTheRegisterScreenOpensTheMainPage() throws Exception {
		State.Account account = signIn("13704000035", "abc123");
		wedding(account);
		call("/help/api/wedding/budget.php", account, "budget", "80000", "table_num", "20");
		prefs().edit().clear().commit();
		LoginActivity login = loginFromMyTab();
		// The route goes from login to register and back to login, and that second login screen
		// must still open the main page.
		tap(login, R.id.tv_register);
		RegisterSetPhoneActivity register = next(login, RegisterSetPhoneActivity.class);
		tap(register, R.id.tv_titlelogin);
		LoginActivity activity = next(register, LoginActivity.class);
		logIn(activity, "13704000035", "abc123");
		next(activity, MainPageActivity.class);
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		account("13704000025", "abc123");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty field is refused by writing the message into that field's hint rather than
		// showing a toast.
		logIn(activity, "", "abc123");
		assertEquals("账号不能为空", hint(activity, R.id.et_username));
		logIn(activity, "13704000025", "");
		assertEquals("密码不能为空", hint(activity, R.id.et_pwd));
		// A wrong password is sent and refused, and the refusal shows as a toast.
		logIn(activity, "13704000025", "abc124");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// After all three refusals, no token is stored and no screen is started.
		assertEquals("", prefs().getString("token", ""));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
