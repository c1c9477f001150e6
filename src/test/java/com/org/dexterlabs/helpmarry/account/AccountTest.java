package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.LoginActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.State;

/** What the account tests share: moving between screens as a user does, the prefs, the stand-in. */
abstract class AccountTest extends AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** An account on the stand-in, not logged in here. */
	static State.Account account(String phone, String password) {
		synchronized (server.state) {
			return server.state.add(phone, Encryption.md5(password), "新人" + phone.substring(7));
		}
	}

	/** The main page, started as the launcher starts it. */
	ActivityController<MainPageActivity> main() {
		ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
		settle();
		return main;
	}

	/** Logged out: the my tab asks to log in, "去登录" opens the login screen. */
	LoginActivity loginFromMyTab() {
		MainPageActivity main = main().get();
		tap(main, R.id.rb_my);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		return next(main, LoginActivity.class);
	}

	/** Logged in: the my tab, then a control of it. */
	void tapOnMyTab(MainPageActivity main, int id) {
		tap(main, R.id.rb_my);
		main.findViewById(R.id.our_fragemnt).findViewById(id).performClick();
		settle();
	}

	/** Starts the screen that the last tap started, and waits for its requests. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String hint(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getHint().toString();
	}

	/** Calls an endpoint of the stand-in for the account: name=value pairs after user_id and access_token. */
	static void call(String path, State.Account account, String... pairs) throws IOException {
		StringBuilder query = new StringBuilder("user_id=" + account.id + "&access_token=" + account.token);
		for (int i = 0; i < pairs.length; i += 2) {
			query.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example" + path + "?" + query).openConnection();
		connection.getInputStream().close();
	}

	/** The wedding names and day, as the preparation screen sets them. */
	static void wedding(State.Account account) throws IOException {
		call("/help/api/wedding/wedding.php", account, "wife", "小红", "husband", "小明", "day", "2027-05-20");
	}
}
