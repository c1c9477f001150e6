/*
 * Base for the chat tests. It sets up accounts, friendships and groups directly on the server
 * state, and signs the app in with the chat SDK connected. It posts to server endpoints as another
 * user's app does, and finds and clicks views by their text. Before each test it resets the app's
 * chat listener singleton, since statics outlive a test. Screens are opened with open or next,
 * which start an activity and then settle, so the requests it fires have answered before the test
 * reads the screen.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.service.RegisterService;
import com.org.dexterlabs.helpmarry.tools.rong.RongListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.ChatApi;
import standin.State;

/** The chat tab's tests: accounts, groups and the chat SDK stand-in around the screens. */
abstract class ChatTest extends AppTest {

	/**
	 * Static so group ids keep rising across tests; the first group gets id "9001" and room number
	 * "669001".
	 */
	private static int lastGroup = 9000;

	/** A fresh start of the app: its chat listener registered anew, the chat SDK not connected (statics outlive a test here). */
	@Before
	public void freshChatListener() throws Exception {
		// Nulling the private singleton by reflection makes init build a new listener, so each
		// test starts with one registered on the current application.
		Field instance = RongListener.class.getDeclaredField("mRongCloudInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		RongListener.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
		RongIM.getInstance().disconnect();
	}

	/** An account that has logged in on the stand-in (another user, not this app's). */
	static State.Account user(String phone) {
		// The check and the add are under one lock, so the account for a phone is created once
		// even when tests reuse a number.
		synchronized (server.state) {
			State.Account a = server.state.byMobile(phone);
			if (a == null) {
				// The nick is "用户" plus the phone from its eighth character on, so "13900003301"
				// gives "用户3301"; the password is "x" and is never used to log in.
				a = server.state.add(phone, "x", "用户" + phone.substring(7));
				// Logging in on the server gives the other user a token, which call and wallet
				// need.
				server.state.login(a);
			}
			return a;
		}
	}

	/** Signs this app in as phone, as LoginActivity does: pushes for the phone, the chat SDK connected. */
	static State.Account me(String phone) {
		State.Account a = signIn(phone, "123456");
		// The service is created and given one start command with the phone extra, which registers
		// the phone for pushes.
		Robolectric.buildService(RegisterService.class, new Intent().putExtra("phone", phone)).create().startCommand(0, 1);
		// The callbacks are left empty because the connection is confirmed by polling the status
		// below.
		RongIM.connect(a.rongToken, new RongIMClient.ConnectCallback() {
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
		waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		return a;
	}

	static void friends(State.Account a, State.Account b) {
		// Both sides are written under one lock, so a reader never sees the friendship in one
		// direction only.
		synchronized (server.state) {
			State.of(server.state.friends, a.id).add(b.id);
			State.of(server.state.friends, b.id).add(a.id);
		}
	}

	static State.Group group(String name, State.Account owner, State.Account... others) {
		State.Group g = new State.Group();
		// The counter is incremented before use, so ids start above 9000 and the room number
		// reuses the same value.
		g.groupId = String.valueOf(++lastGroup);
		g.groupName = name;
		g.roomNumber = "66" + lastGroup;
		g.created = State.now();
		g.creatUserId = owner.id;
		// The owner is always the first member, followed by others in the order given.
		g.members.add(owner.id);
		for (State.Account a : others) {
			g.members.add(a.id);
		}
		synchronized (server.state) {
			server.state.groups.add(g);
		}
		return g;
	}

	/** Posts to a stand-in endpoint, as another user's app does: the answer. */
	static JsonObject call(String path, String... params) throws Exception {
		// params are name, value pairs, so their count must be even or params[i + 1] runs past the
		// end; for example "user_id", "7", "access_token", "t" gives user_id=7&access_token=t.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
		// Enabling output makes the connection send the form as a POST body.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** The user's wallet balance. */
	static String wallet(State.Account a) throws Exception {
		// The balance is read from the "wallet" field inside the answer's "body" object, as a
		// string.
		return call("/help/api/wallet/balance.php", "user_id", a.id, "access_token", a.token).getAsJsonObject("body").get("wallet").getAsString();
	}

	static JsonObject push(State.Account to) {
		// Only the first push recorded for the user is read, and only its "body" object.
		return JsonParser.parseString(ChatApi.pushes.get(to.id).get(0)).getAsJsonObject().getAsJsonObject("body");
	}

	static Intent conversation(String type, String targetId, String title) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName()
				+ "/conversation/" + type + "?targetId=" + targetId + "&title=" + Uri.encode(title)));
	}

	/** Starts the activity an Intent names or the manifest routes it to (rong://), and waits for its requests. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Intent intent) throws Exception {
		// An explicit component is used as given; otherwise the package manager resolves the
		// intent, which fails when no activity matches it.
		Class<?> type = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		T activity = Robolectric.buildActivity((Class<T>) type, intent).setup().get();
		settle();
		return activity;
	}

	<T extends Activity> T next(Activity from) throws Exception {
		// Some screens start activities through the application context, so the application is
		// checked when the activity itself started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return open(intent);
	}

	/** The visible view under root whose text is text. */
	static View view(View root, String text) {
		// An invisible view hides its whole subtree, so nothing under it is searched.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is on the full text; a view showing more than text is not found.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			// Children are searched depth-first in order, so the first match in layout order wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = view(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view showing text, or the nearest of its parents that listens for clicks, or its list row. */
	void click(View root, String text) {
		View v = view(root, text);
		if (v == null) {
			// The failure lists every text under root, which shows what the screen held instead.
			throw new AssertionError("no " + text + " in " + texts(root));
		}
		// Climbs from the text to the first ancestor with a click listener, since labels inside a
		// row or button often have none.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			// Rows of a list get an item click at their position instead, since the list, not the
			// row, handles it.
			if (v.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), 0);
				settle();
				return;
			}
			v = (View) v.getParent();
		}
		// If no ancestor listens, the topmost view reached gets the click.
		v.performClick();
		settle();
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that has been dismissed counts as none, so a test can assert it has gone.
		return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type) {
		// root itself is checked first, then its children depth-first, and the first match is
		// returned.
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
