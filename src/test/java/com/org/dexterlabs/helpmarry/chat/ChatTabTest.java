/*
 * Tests the main page's chat tab and ChatFragment's activities list. Messages are pushed into the
 * chat SDK with RongIMClient.send, and the screens are driven through the text-based helpers of
 * ChatTest. The tests check the conversation rows, the helper dialog that appears on the first
 * visit only, the activities list and its web page, and the local activities cache.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.activity.bridalchamber.NewFriendListActivity;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.ChatFragment;
import com.org.dexterlabs.helpmarry.model.ChatInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** The chat tab of the main page and the activities list of ChatFragment. */
public class ChatTabTest extends ChatTest {

	@Test
	public void chatTabListsConversationsAndHelpsOnce() throws Exception {
		State.Account b = user("13900003301");
		State.Account c = user("13900003302");
		State.Account a = signIn("13900003303", "123456");
		GroupTest.friend(a, b);
		// b sends a plain text and c sends a friend-request notification, so the tab has one chat
		// row and one request row.
		RongIMClient.send(b.id, Conversation.ConversationType.PRIVATE, a.id, TextMessage.obtain("来闹洞房"));
		RongIMClient.send(c.id, Conversation.ConversationType.PRIVATE, a.id, FriendTest.request("Request", c, a));
		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
		click(root(main), "闹洞房");
		// A conversation row shows the sender's nick and the last message on two lines, hence the
		// newline in the expected text.
		waitUntil(() -> view(root(main), b.nick + "\n来闹洞房") != null);
		// The first visit shows the helper dialog and stores is_show_chat_helper as true, which is
		// what stops it from appearing again.
		assertTrue(texts(dialog()).get(0).startsWith("在这里添加好友"));
		assertTrue(main.getSharedPreferences("show_main_page", Context.MODE_PRIVATE).getBoolean("is_show_chat_helper", false));
		click(dialog(), texts(dialog()).get(0));
		click(root(main), "闹洞房");
		// After the dialog is dismissed, a second tap on the tab shows no dialog.
		assertEquals(null, dialog());
		// c is not a friend, so the request row shows c's id above the notification's message, and
		// tapping it starts the new-friend list.
		click(root(main), c.id + "\n好友");
		assertEquals(NewFriendListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activitiesListOpensItsPage() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is hosted in a bare FragmentActivity and committed now, so its views exist
		// before settle lets its requests finish.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commitNow();
		settle();
		assertTrue(texts(root(host)).containsAll(java.util.Arrays.asList("活动", "晒婚照赢大奖", "国庆洞房红包雨")));
		click(root(host), "晒婚照赢大奖");
		Activity page = next(host);
		WebView web = find(root(page), WebView.class);
		// The activity's page URL is the one loaded into the WebView of the opened screen.
		assertEquals("http://helpmarry.example/help/activity/photo.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void activitiesListKeepsOneRowPerActivityAfterAnUpdate() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commitNow();
		settle();
		int shown = find(root(host), ListView.class).getAdapter().getCount();
		// The broadcast makes the fragment reload its list; an equal count afterwards shows the
		// rows were replaced, not appended.
		host.sendBroadcast(new Intent("UPDATE_LISTVIEW"));
		settle();
		assertEquals(shown, find(root(host), ListView.class).getAdapter().getCount());
	}

	@Test
	public void activitiesCacheTakesRowsPastTwenty() throws Exception {
		DBOperator cache = new DBOperator(RuntimeEnvironment.getApplication(), "chatinfo", DBConfig.SAVE_SDCARD, "");
		// Twenty-two rows are written, two more than twenty, so the last ones lie past that limit.
		for (int i = 1; i <= 22; i++) {
			cache.addChatInfo(new ChatInfo("2016-10-01", "", "活动" + i, "", "", "1", "1"));
		}
		// The last row read back must be the 22nd added, so nothing past the twentieth is dropped.
		assertEquals("活动22", cache.quryAllChatInfo().get(cache.quryAllChatInfo().size() - 1).getName());
	}
}
