package com.org.dexterlabs.helpmarry.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.org.dexterlabs.helpmarry.AppTest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.State;

/** What the account tests share: the "user" prefs, and the stand-in called as the app would. */
abstract class AccountTest extends AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** Calls an endpoint of the stand-in for the account: name=value pairs after user_id and access_token. */
	static void call(String path, State.Account account, String... pairs) throws IOException {
		StringBuilder query = new StringBuilder("user_id=" + account.id + "&access_token=" + account.token);
		for (int i = 0; i < pairs.length; i += 2) {
			query.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path + "?" + query).openConnection();
		connection.getInputStream().close();
	}

	/** The wedding names and day, as the preparation screen sets them. */
	static void wedding(State.Account account) throws IOException {
		call("/help/api/wedding/wedding.php", account, "wife", "小红", "husband", "小明", "day", "2027-05-20");
	}
}
