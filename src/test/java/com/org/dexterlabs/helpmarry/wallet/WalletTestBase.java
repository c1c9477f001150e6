package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;


/** Moving between the wallet's screens as a user does. */
abstract class WalletTestBase extends AppTest {

	/** Starts the screen that the last tap started, and waits for its requests. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** From the main page: the my tab, then the wallet. */
	MyWalletActivity wallet() {
		MainPageActivity main = open(MainPageActivity.class);
		tap(main, R.id.rb_my);
		tap(main, R.id.rel_wallet);
		return next(main, MyWalletActivity.class);
	}

	<T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		settle();
		return activity;
	}

	void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Taps into the field and types. */
	void type(Activity activity, int id, String text) {
		activity.findViewById(id).requestFocus();
		shadowOf(activity).setCurrentFocus(activity.findViewById(id));
		((TextView) activity.findViewById(id)).setText(text);
	}

	String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the field that opens the wheel, picks the item at this index and closes the wheel. */
	void pick(Activity activity, int field, int index) {
		tap(activity, field);
		View content = popup().getContentView();
		ViewGroup items = (ViewGroup) ((ViewGroup) content.findViewById(R.id.wheelview)).getChildAt(0);
		items.getChildAt(2 + index).performClick();
		content.findViewById(R.id.tv_ok).performClick();
	}

	/** Answers the screen's last request for a picture with a picture on the device. */
	static void answerWithPicture(Activity activity) throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "picture" + System.nanoTime() + ".png");
		Files.copy(new File("stubs/server/data/placeholder.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Taps the picture view, chooses the album and picks a picture. */
	void choosePicture(Activity activity, int view) throws Exception {
		tap(activity, view);
		popup().getContentView().findViewById(R.id.tv_photos).performClick();
		answerWithPicture(activity);
	}
}
