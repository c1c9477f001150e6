/*
 * Checks the work done outside any screen: the boot receiver starting the log upload, the update
 * check on the main page with its download, and the push receiver's handling of each message type.
 * push sends one push broadcast and takes the notification it posted, then clears all
 * notifications so the next push starts with none. open fires a notification's content intent and
 * returns the activity it started. Main-looper idles and settle make receivers and services run
 * before each check.
 */
package com.org.dexterlabs.helpmarry.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.account.SettingActivty;
import com.org.dexterlabs.helpmarry.activity.Our.HelpDetailActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.InvitationRedPackageGroup;
import com.org.dexterlabs.helpmarry.service.UpdateService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.Environment;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.service.UploadLogService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import standin.BackgroundApi;
import standin.State;

/** Update check and download, pushes, push registration, the boot receiver. */
public class BackgroundTest extends AppTest {

	@Test
	public void bootStartsTheLogUpload() throws Exception {
		// The account is signed in so the uploaded log lines are stored under me.id.
		State.Account me = signIn("13800000011", "abc123");
		File log = new File(Environment.getExternalStorageDirectory(), "HelpMarry/log/error.txt");
		log.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(log)) {
			w.write("java.lang.NullPointerException");
		}
		Application app = RuntimeEnvironment.getApplication();
		// The boot broadcast is delivered on the main looper, which must idle before the started
		// service can be read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UploadLogService.class.getName(), started.getComponent().getClassName());
		// The queued service is built and run once with its intent; after settle, its one line
		// sits in BackgroundApi.logs and the local file is gone.
		Robolectric.buildService(UploadLogService.class, started).create().startCommand(0, 1);
		settle();
		assertEquals(Collections.singletonList("java.lang.NullPointerException"), BackgroundApi.logs.get(me.id));
		assertFalse(log.exists());
	}
	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An installed version of 0.9 is older than the 1.0 that the check reports, so the main
		// page shows the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(MainPageActivity.class).setup();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本：0.9，发现新版本：1.0，是否更新？", shadowOf(dialog).getMessage().toString());
		// The negative button starts UpdateService with the package URL in its "url" extra.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals("https://updates.example/help/files/helpmarry-1.0.apk", update.getStringExtra("url"));
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		// The install activity is started only once the download finishes, so the test polls until
		// one is queued.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match target/resources.ap_ byte for byte in length.
		assertEquals(new File("target/resources.ap_").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void sameVersionOpensNothingAndSettingsSaysItIsTheLatest() {
		// With the installed version unchanged, neither the main page nor the settings update row
		// shows a dialog; settings shows a toast instead.
		Robolectric.buildActivity(MainPageActivity.class).setup();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(SettingActivty.class).setup().get().findViewById(R.id.updete).performClick();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
	}

	/** Pushes the XG custom content; answers the notification it posted, or null. */
	private static Notification push(String customContent) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		nm.cancelAll();
		return n;
	}

	/** Taps the notification; answers the screen it opens. */
	private static Intent open(Notification n) throws Exception {
		// Sending the content intent and idling the looper runs the tap handler; every opened
		// screen carries isMessage set to true.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(opened.getBooleanExtra("isMessage", false));
		return opened;
	}

	@Test
	public void pushOfEachTypeOpensItsTarget() throws Exception {
		State.Account me = signIn("13800000012", "abc123");
		Intent web = open(push("{\"status\":0,\"body\":{\"type\":\"web\",\"url\":\"http://app.example/a.html\",\"content\":\"新活动\"}}"));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://app.example/a.html", web.getDataString());
		// Index 1 is the second broadcast the application has sent; it is the new-activity
		// broadcast the web push sends.
		assertEquals("HAS_NEW_ACTIVITY", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
		Intent activity = open(push("{\"status\":0,\"body\":{\"type\":\"activity\",\"activity_type\":\"app\",\"content\":\"新活动\"}}"));
		assertEquals(MainPageActivity.class.getName(), activity.getComponent().getClassName());
		Notification n = push("{\"status\":0,\"body\":{\"type\":\"comment\",\"id\":\"7\"}}");
		assertEquals("你的故事有了新的评论", shadowOf(n).getContentText());
		Intent comment = open(n);
		assertEquals(StoryDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("7", comment.getStringExtra("sid"));
		Intent help = open(push("{\"status\":0,\"body\":{\"type\":\"help\",\"help_type\":\"hotel\",\"id\":\"3\"}}"));
		assertEquals(HelpDetailActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("3", help.getStringExtra("id"));
		assertEquals(2, help.getIntExtra("type", 0));
		assertEquals(me.id, help.getStringExtra("user_id"));
	}

	@Test
	public void refusedEmptyAndChatBonusPushesShowNothingAShownOneIsMarked() {
		State.Account me = signIn("13800000013", "abc123");
		// Status 1, a missing body and a chatBonus push each post no notification.
		assertNull(push("{\"status\":1,\"body\":{\"type\":\"web\",\"url\":\"http://app.example/a.html\",\"content\":\"x\"}}"));
		assertNull(push("{\"status\":0}"));
		assertNull(push("{\"status\":0,\"body\":{\"type\":\"chatBonus\",\"bonusId\":\"b1\",\"roomId\":\"r9\",\"nick\":\"小王\",\"roomNumber\":\"9\"}}"));
		// A chatBonus push is instead saved in the account's sendredpackagegroup table, found by
		// its room id.
		InvitationRedPackageGroup row = new DBOperator(RuntimeEnvironment.getApplication(), "sendredpackagegroup", DBConfig.SAVE_SDCARD, me.id)
				.queryInvitationRedPackageGroupById("r9");
		assertEquals("b1", row.getBonusId());
		assertEquals("小王", row.getNick());
		Application app = RuntimeEnvironment.getApplication();
		// A shown notification sets hasNewrReceiver to "true" and sends UPDATE_LISTVIEW with the
		// content as its message.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "新活动"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("true", app.getSharedPreferences("activities", Context.MODE_PRIVATE).getString("hasNewrReceiver", ""));
		// The last broadcast sent is the list update.
		Intent shown = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("UPDATE_LISTVIEW", shown.getAction());
		assertEquals("新活动", shown.getStringExtra("message"));
	}

	@Test
	public void aTabChosenOnAMainPageOpenedByAPushStaysAfterLeavingAndReturning() {
		signIn("13800000014", "abc123");
		// A main page opened with isMessage set to true first shows the bridal fragment.
		ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("isMessage", true)).setup();
		settle();
		assertTrue(main.get().bridalFragmentIsShowing());
		main.get().findViewById(R.id.rb_help).performClick();
		// After tapping rb_help, a full lifecycle round trip must keep the help tab instead of
		// switching back to the bridal fragment.
		main.pause().stop().restart().start().resume();
		settle();
		assertFalse(main.get().bridalFragmentIsShowing());
		assertTrue(main.get().findViewById(R.id.help_fragment).isShown());
	}
}
