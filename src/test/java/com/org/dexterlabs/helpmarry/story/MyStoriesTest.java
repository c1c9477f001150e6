/*
 * Tests the signed-in user's own story list, reached from the main page's my tab through
 * rel_story. Each test signs in its own account and seeds that account's stories into the server
 * state with Stories.add. It then opens StoryActivity with open() and reads the inner ListView of
 * the pull-to-refresh list. The adapter counts two extra rows besides the stories, so counts read
 * as stories plus two and story rows start at position 1. The tests cover the empty state, edit
 * mode with multi-delete, and loading the next page after a delete.
 */
package com.org.dexterlabs.helpmarry.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** My stories: the list with review states, editing and deleting. */
public class MyStoriesTest extends AppTest {

	/** OUR tab → 幸福故事 on the main page (the user is logged in). */
	private StoryActivity open() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		settle();
		// Switches to the my tab, then taps rel_story. The recorded intent must target
		// StoryActivity, which is built from that intent so it sees the same extras.
		main.findViewById(R.id.rb_my).performClick();
		main.findViewById(R.id.rel_story).performClick();
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(StoryActivity.class.getName(), mine.getComponent().getClassName());
		StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, mine).setup().get();
		settle();
		return activity;
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView; adapters and rows are always read from
	 * getRefreshableView().
	 */
	private static ListView rows(StoryActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_story)).getRefreshableView();
	}

	@Test
	public void noStoriesYet() {
		// This account has no stories, so the list must show rl_notcollect with its empty message.
		signIn("13900007201", "abc123");
		StoryActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_notcollect).getVisibility());
		assertEquals("你还没写故事呢", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
		activity.findViewById(R.id.img_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewStatesThenDeleteTwo() {
		State.Account me = signIn("13900007202", "abc123");
		// Each entry holds id, title, status and status text. The dates are built from i + 1
		// (2016-11-01 to 2016-11-03), so 拍婚照 is the newest, and one story is still 待审核 with status
		// 0.
		String[][] mine = {{"7202", "订婚宴", "1", "已通过"}, {"7203", "试婚纱", "0", "待审核"}, {"7204", "拍婚照", "1", "已通过"}};
		for (int i = 0; i < mine.length; i++) {
			Stories.add(server, "{\"id\":\"" + mine[i][0] + "\",\"user_id\":\"" + me.id + "\",\"title\":\"" + mine[i][1]
					+ "\",\"content\":\"...\",\"url\":\"a.jpg\",\"images\":[],\"created\":\"2016-11-0" + (i + 1)
					+ " 10:00:00\",\"praise\":0,\"status\":" + mine[i][2] + ",\"sta\":\"" + mine[i][3] + "\"}");
		}
		StoryActivity activity = open();
		ListView rows = rows(activity);
		ListAdapter adapter = rows.getAdapter();
		// Three stories plus the two frame rows; rows 1 to 3 come newest first, matching the
		// created dates.
		assertEquals(5, adapter.getCount());
		assertTrue(texts(adapter.getView(1, null, rows)).contains("拍婚照"));
		assertTrue(texts(adapter.getView(2, null, rows)).contains("试婚纱"));
		assertTrue(texts(adapter.getView(3, null, rows)).contains("订婚宴"));
		assertEquals("我们的故事", ((TextView) activity.findViewById(R.id.tv_titlename)).getText().toString());

		TextView edit = (TextView) activity.findViewById(R.id.tv_titlelogin);
		// The title's right-hand text toggles edit mode: it becomes 取消, shows rl_delete_story and
		// reveals each row's cb_delect checkbox.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delete_story).getVisibility());
		// Rows 1 and 2 are 拍婚照 and 试婚纱, ids 7204 and 7203, so those are the two marked for
		// deletion.
		for (int position : new int[] {1, 2}) {
			View row = adapter.getView(position, null, rows);
			assertEquals(View.VISIBLE, row.findViewById(R.id.cb_delect).getVisibility());
			row.findViewById(R.id.cb_delect).performClick();
		}
		// After the delete, edit mode ends with the label back to 编辑, the list drops to one story
		// plus two frames, and the server keeps only 7202.
		activity.findViewById(R.id.but_delect).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("编辑", edit.getText().toString());
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("订婚宴"));
		assertFalse(Stories.exists(server, "7203") || Stories.exists(server, "7204"));
		assertTrue(Stories.exists(server, "7202"));
		// A freshly opened list must also read one story plus the two frames.
		assertEquals(3, rows(open()).getAdapter().getCount());
	}

	@Test
	public void pullUpAfterADeleteMissesNoStory() throws ReflectiveOperationException {
		State.Account me = signIn("13900007205", "abc123");
		// waiting for review, so they stay out of the public feed of later tests
		for (int i = 0; i < 22; i++) {
			Stories.add(server, "{\"id\":\"" + (7210 + i) + "\",\"user_id\":\"" + me.id + "\",\"title\":\"故事" + i
					+ "\",\"content\":\"...\",\"url\":\"a.jpg\",\"images\":[],\"created\":\"2016-12-" + (10 + i)
					+ " 10:00:00\",\"praise\":0,\"status\":0,\"sta\":\"待审核\"}");
		}
		StoryActivity activity = open();
		ListView rows = rows(activity);
		// The first load shows 20 of the 22 stories, plus the two frame rows.
		assertEquals(20 + 2, rows.getAdapter().getCount());
		activity.findViewById(R.id.tv_titlelogin).performClick();
		// Row 1, the newest story, is marked and deleted, leaving 21 on the server and 19 on
		// screen.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.cb_delect).performClick();
		activity.findViewById(R.id.but_delect).performClick();
		settle();
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_story);
		// The pull up must bring the two remaining stories. A page starting at offset 20 of the
		// shrunk list would bring only one, leaving 20 + 2 rows instead of 21 + 2.
		pull(view, false);
		settle();
		// the 21 stories left, none skipped by the page that followed the deleted one
		assertEquals(21 + 2, rows.getAdapter().getCount());
	}
}
