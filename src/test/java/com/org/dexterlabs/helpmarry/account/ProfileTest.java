/*
 * Tests the profile screen: changing the avatar through the photo picker and crop, changing the
 * nickname, and what happens when the screen closes early or the token is outdated. Each test
 * confirms through the dialog helper typeNick. It then checks the account on the server state and
 * the "nick" entry in the shared preferences. The first test also checks that the main page shows
 * the new nickname when it returns to the foreground.
 */
package com.org.dexterlabs.helpmarry.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.UserInfoSettingActivity;
import com.org.dexterlabs.helpmarry.tools.Encryption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.State;

/** Editing the profile and the automatic re-login on "invalid token". */
public class ProfileTest extends AccountTest {

	/**
	 * Opens the nickname dialog by clicking the name row and fills the dialog's EditText; it then
	 * clicks the negative button, which this screen handles as the confirm action. Idling the main
	 * looper runs the updates that click posts, so the caller can read the new name from the
	 * screen straight away.
	 */
	private static void typeNick(Activity activity, String nick) {
		activity.findViewById(R.id.userName_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(nick);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void avatarAndNicknameReachTheStandIn() {
		State.Account account = signIn("13704000010", "abc123");
		ActivityController<MainPageActivity> main = main();
		tapOnMyTab(main.get(), R.id.img_header);
		UserInfoSettingActivity activity = next(main.get(), UserInfoSettingActivity.class);
		// The main page is paused and stopped as when the settings screen covers it;
		// restart().start().resume() below brings it back so it refreshes its own views.
		main.pause().stop();
		ShadowActivity screen = shadowOf(activity);

		activity.findViewById(R.id.userheader_set).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup is taken from the application shadow; choosing the photos entry makes the
		// screen start a pick intent.
		popup.getContentView().findViewById(R.id.tv_photos).performClick();
		Intent pick = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Handing back a picked image URI makes the screen start the crop intent next.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = screen.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		screen.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(197, 197, Bitmap.Config.ARGB_8888)));

		typeNick(activity, "新昵称");
		assertEquals("新昵称", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
		activity.findViewById(R.id.bt_confirm).performClick();
		settle();
		// The upload is stored on the server under md5 of the account id plus ".png", so the wait
		// below looks for that name.
		String avatar = Encryption.md5(account.id) + ".png";
		waitUntil(() -> {
			// Polled under the server state's lock because the upload is written to files by the
			// request-handling side.
			synchronized (server.state) {
				return server.state.files.containsKey(avatar);
			}
		});
		assertEquals("新昵称", account.nick);
		assertEquals("新昵称", prefs().getString("nick", ""));
		assertTrue(activity.isFinishing());
		main.restart().start().resume();
		// The nickname must appear in the main page's fragment after its resume, not only in the
		// preferences.
		assertTrue(texts(main.get().findViewById(R.id.our_fragemnt)).contains("新昵称"));
	}

	@Test
	public void nicknameIsSavedAfterTheScreenCloses() {
		State.Account account = signIn("13704000012", "abc123");
		ActivityController<UserInfoSettingActivity> screen = Robolectric.buildActivity(UserInfoSettingActivity.class).setup();
		typeNick(screen.get(), "婚后");
		screen.get().findViewById(R.id.bt_confirm).performClick();
		assertTrue(screen.get().isFinishing());
		// The activity is fully destroyed before settle, so the asserts below prove the request
		// finishes and the preferences are written even without a live screen.
		screen.pause().stop().destroy();
		settle();
		assertEquals("婚后", account.nick);
		assertEquals("婚后", prefs().getString("nick", ""));
	}

	@Test
	public void invalidTokenLogsInAgainAndRepeatsTheRequest() {
		State.Account account = signIn("13704000011", "abc123");
		String stale = account.token;
		synchronized (server.state) {
			// Logging in again on the server makes the app's stored token outdated, which is what
			// makes the first nickname request fail.
			server.state.login(account);
		}
		UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
		typeNick(activity, "重登");
		activity.findViewById(R.id.bt_confirm).performClick();
		settle();
		String token = prefs().getString("token", "");
		// The stored token equals the server's current one and differs from stale, so the app
		// logged in again and then repeated the request, which is why the nick below changed.
		assertTrue(!token.equals(stale) && token.equals(account.token));
		assertEquals("重登", account.nick);
		assertEquals("重登", prefs().getString("nick", ""));
	}
}
