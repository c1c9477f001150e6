/*
 * Opens StoryDetailsActivity directly with a sid extra and checks reading, liking, commenting and
 * deleting comments against the stories held by the server. open() builds a fresh activity for
 * each look, so a later open shows what the server stored rather than what one screen changed
 * locally. comment() follows the input path a user would: a touch on the field must make tv_sent
 * visible before the text is set and sent. Some tests change server state directly, through
 * state.login or by taking story 2 out with Stories.remove and restoring it in finally.
 */
package com.org.dexterlabs.helpmarry.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.State;

/** Reading a story, liking it, commenting and deleting my comment. */
public class StoryDetailTest extends AppTest {

	/**
	 * Each call builds a new activity from an intent carrying sid, so the story is loaded again
	 * rather than reused from an earlier screen.
	 */
	private StoryDetailsActivity open(String sid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class).putExtra("sid", sid);
		StoryDetailsActivity activity = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Collects the strings of the whole content view, so a check passes wherever on the screen the
	 * text appears.
	 */
	private static List<String> screen(StoryDetailsActivity activity) {
		return texts(activity.findViewById(android.R.id.content));
	}

	/** Taps the comment field, types and taps 发送. */
	private void comment(StoryDetailsActivity activity, String text) {
		EditText et = (EditText) activity.findViewById(R.id.et_comment);
		long t = SystemClock.uptimeMillis();
		// A raw ACTION_DOWN is sent instead of performClick, and the assertion right after stops
		// the test if tv_sent did not appear on that touch.
		et.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sent).getVisibility());
		et.setText(text);
		activity.findViewById(R.id.tv_sent).performClick();
		settle();
	}

	@Test
	public void readsTextImagesAndOpensAnImage() {
		StoryDetailsActivity activity = open("1");
		assertEquals("我们的海边婚礼", ((TextView) activity.findViewById(R.id.storyname)).getText().toString());
		List<String> texts = screen(activity);
		assertTrue(texts.contains("从相识到相守，七年的时光，终于在三亚的海边说出了我愿意。"));
		assertTrue(texts.contains("2016-08-12 19:30"));
		// Any label starting with 评论( is accepted, because another test in this class comments on
		// story 1.
		assertTrue(texts.contains("评论(0)") || texts.stream().anyMatch(s -> s.startsWith("评论(")));
		LinearLayout images = (LinearLayout) activity.findViewById(R.id.linear_image);
		// The images arrive in linear_image after loading, so the test waits for both children.
		// Tapping the second must open the pager at index 1 with both urls, the first ending in
		// story_1_1.jpg.
		waitUntil(() -> images.getChildCount() == 2);
		images.getChildAt(1).performClick();
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getStringArrayListExtra("image_urls").size());
		assertTrue(pager.getStringArrayListExtra("image_urls").get(0).endsWith("/help/api/story/run/data/story_1_1.jpg"));
		assertEquals(1, pager.getIntExtra("image_index", -1));
	}

	@Test
	public void likeAndUnlikeBehindTheLoginGate() {
		// As a guest, tapping the like box leaves it unchecked and shows a dialog; the dialog's
		// text is read from its decor view.
		StoryDetailsActivity guest = open("4");
		CheckBox zan = (CheckBox) guest.findViewById(R.id.cb_zan);
		zan.performClick();
		assertFalse(zan.isChecked());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您没有登录"));

		State.Account me = signIn("13900007001", "abc123");
		StoryDetailsActivity activity = open("4");
		TextView count = (TextView) activity.findViewById(R.id.tv_zanTime);
		// The starting count is read from the screen, so the test holds whatever likes story 4
		// already had; one like must raise it by exactly one.
		int before = Integer.parseInt(count.getText().toString());
		CheckBox box = (CheckBox) activity.findViewById(R.id.cb_zan);
		assertFalse(box.isChecked());
		box.performClick();
		settle();
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		// A fresh open reads the like back: the box starts checked and the count stays at before +
		// 1.
		StoryDetailsActivity again = open("4");
		assertTrue(((CheckBox) again.findViewById(R.id.cb_zan)).isChecked());
		assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.tv_zanTime)).getText().toString());
		((CheckBox) again.findViewById(R.id.cb_zan)).performClick();
		settle();
		// After the unlike, a fresh screen must show the box neither selected nor checked.
		assertFalse(open("4").findViewById(R.id.cb_zan).isSelected() || ((CheckBox) open("4").findViewById(R.id.cb_zan)).isChecked());
		// Stories.field reads praise as text straight from the server's story, so it is compared
		// with String.valueOf(before).
		assertEquals(String.valueOf(before), Stories.field(server, "4", "praise"));
	}

	@Test
	public void commentThenDeleteMyComment() {
		signIn("13900007002", "abc123");
		StoryDetailsActivity activity = open("3");
		LinearLayout comments = (LinearLayout) activity.findViewById(R.id.linear_commentNum);
		int before = comments.getChildCount();

		// An empty comment goes through the same path but must add no row.
		comment(activity, "");
		assertEquals(before, comments.getChildCount());

		comment(activity, "祝福你们，百年好合！");
		comment(activity, "早生贵子");
		// Each sent comment adds one row after the existing ones, so the first new comment sits at
		// index before; the screen also shows the author name 新人7002.
		assertEquals(before + 2, comments.getChildCount());
		assertTrue(screen(activity).containsAll(Arrays.asList("祝福你们，百年好合！", "早生贵子", "新人7002")));

		// Each pass long-presses the child at index before, which after the first delete holds the
		// second comment. The popup's tv_savePhoto must read 删除评论 before it is tapped.
		for (String gone : new String[] {"祝福你们，百年好合！", "早生贵子"}) {
			comments.getChildAt(before).performLongClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			TextView delete = (TextView) popup.getContentView().findViewById(R.id.tv_savePhoto);
			assertEquals("删除评论", delete.getText().toString());
			delete.performClick();
			settle();
			assertFalse(screen(activity).contains(gone));
		}
		assertEquals(before, comments.getChildCount());
		// A fresh open of story 3 must show the original row count, so the deletes were stored and
		// not only removed from the screen.
		assertEquals(before, open("3").<LinearLayout>findViewById(R.id.linear_commentNum).getChildCount());
	}

	@Test
	public void commentAfterAnotherLoginIsSentAgain() {
		State.Account me = signIn("13900007004", "abc123");
		StoryDetailsActivity activity = open("1");
		// Records a login for the same account on the server state, under the same lock Stories
		// takes, while the screen from the earlier sign-in stays open; the comment sent afterwards
		// must still appear.
		synchronized (server.state) {
			server.state.login(me);
		}
		comment(activity, "又来看了一遍");
		assertTrue(screen(activity).contains("又来看了一遍"));
	}

	@Test
	public void refusedCommentShowsTheMessage() {
		signIn("13900007003", "abc123");
		StoryDetailsActivity activity = open("2");
		// Story 2 is taken out after the screen has loaded, so the comment targets a story the
		// server no longer has and the toast must read 故事不存在. The finally block puts it back so
		// later tests still find it.
		Object story = Stories.remove(server, "2");
		try {
			comment(activity, "好感人");
			assertEquals("故事不存在", ShadowToast.getTextOfLatestToast());
		} finally {
			Stories.restore(server, story);
		}
	}
}
