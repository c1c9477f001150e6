/*
 * Tests friend handling: finding and adding a friend by phone, matching the phone's contacts
 * against accounts, accepting requests, receiving requests and acceptances as chat notifications,
 * and the friend detail screen. Server data, the app's local tables and the chat SDK are set up
 * directly, then checked after the screens act. Phones is a content provider that serves a fixed
 * contacts list, registered under the contacts authority so the contacts screen reads it.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.AddFriendActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.ContactsActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.FriendDetailActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.NewFriendListActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.android.volley.RequestQueue;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.State;

/** Jobs 41-44: friend requests, contacts, friend details. */
public class FriendTest extends ChatTest {

	@Test
	public void addFriendByPhoneAndSeeContacts() throws Exception {
		State.Account b = user("13900004401");
		State.Account c = user("13900004402");
		State.Account a = me("13900004403");
		GroupTest.friend(a, c);
		Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class));
		((EditText) add.findViewById(R.id.et_phone)).setText(b.mobile);
		click(root(add), "查找");
		assertTrue(texts(root(add)).contains(b.nick));
		click(root(add), "加为好友");
		assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
		// The request is recorded on the server under b's id, listing a as the sender.
		assertTrue(server.state.friendRequests.get(b.id).contains(a.id));

		// Three contacts: b, who is not yet a friend; c, who is; and a number with no account.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Phones("表哥", b.mobile, "Lily", c.mobile, "王五", "13911119999"));
		Activity contacts = open(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
		// c is shown as already added, b with the option to add as a friend, and the unknown
		// number on its own with an SMS invite.
		assertTrue(texts(root(contacts)).containsAll(java.util.Arrays.asList(c.nick, "昵称：" + c.nick, "已添加", "昵称：" + b.nick, "添加好友", "13911119999")));
		click(root(contacts), "发送短信");
		// The SMS invite goes to the number that has no account.
		assertEquals(Uri.parse("smsto:13911119999"), shadowOf(contacts).getNextStartedActivity().getData());
	}

	@Test
	public void acceptFriendRequest() throws Exception {
		State.Account b = user("13900004101");
		State.Account a = me("13900004102");
		synchronized (server.state) {
			// The request is placed both on the server and in a's local request table, since the
			// list screen reads the local table.
			State.of(server.state.friendRequests, a.id).add(b.id);
		}
		Friend f = new Friend();
		f.setUserId(b.id);
		f.setNick(b.nick);
		new DBOperator(RuntimeEnvironment.getApplication(), "request_add_friend_info", DBConfig.SAVE_SDCARD, a.id).addRequestFriend(f);
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), NewFriendListActivity.class));
		assertTrue(texts(root(list)).contains(b.nick));
		click(root(list), "接受");
		assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
		// Accepting creates the friendship on the server and copies the friend into a's local
		// friend table.
		assertTrue(server.state.friends.get(b.id).contains(a.id));
		assertEquals(b.nick, new DBOperator(list, "friends_list_info", DBConfig.SAVE_SDCARD, a.id).queryFriendById(b.id).getNick());
	}

	@Test
	public void acceptTwoRequestsBeforeTheFirstReply() throws Exception {
		State.Account b = user("13900004501");
		State.Account c = user("13900004502");
		State.Account a = me("13900004503");
		for (State.Account from : new State.Account[] {b, c}) {
			synchronized (server.state) {
				State.of(server.state.friendRequests, a.id).add(from.id);
			}
			Friend f = new Friend();
			f.setUserId(from.id);
			f.setNick(from.nick);
			new DBOperator(RuntimeEnvironment.getApplication(), "request_add_friend_info", DBConfig.SAVE_SDCARD, a.id).addRequestFriend(f);
		}
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), NewFriendListActivity.class));
		AtomicInteger answered = new AtomicInteger();
		((ApplicationController) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
				answered.incrementAndGet();
			}
		});
		ListView rows = list.findViewById(R.id.list_new_friend);
		// both taps before the first answer is handled; b's answer comes first
		view(rows.getChildAt(0), "接受").performClick();
		// Polling this count, not settling, leaves the first answer unhandled while the second tap
		// is made.
		while (answered.get() < 1) {
			Thread.sleep(10);
		}
		view(rows.getChildAt(1), "接受").performClick();
		settle();
		// Even with the answers overlapping, b ends up in the friend table and b's request is gone
		// from the request table.
		assertEquals(b.nick, new DBOperator(list, "friends_list_info", DBConfig.SAVE_SDCARD, a.id).queryFriendById(b.id).getNick());
		assertNull(new DBOperator(list, "request_add_friend_info", DBConfig.SAVE_SDCARD, a.id).queryRequestFriendById(b.id));
	}

	@Test
	public void receiveFriendRequestAndAcceptance() throws Exception {
		State.Account b = user("13900004201");
		State.Account c = user("13900004202");
		State.Account a = me("13900004203");
		// A "Request" notification from b should end in the new-friend list, and an "agree" from c
		// in the contacts list.
		RongIMClient.send(b.id, Conversation.ConversationType.PRIVATE, a.id, request("Request", b, a));
		RongIMClient.send(c.id, Conversation.ConversationType.PRIVATE, a.id, request("agree", c, a));
		// settle lets the app's listener store both notifications before the screens are opened.
		settle();
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), NewFriendListActivity.class));
		assertTrue(texts(root(list)).contains(b.nick));
		Activity contacts = open(new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class));
		assertTrue(texts(root(contacts)).contains(c.nick));
	}

	@Test
	public void friendDetailsChatPinMuteClearDelete() throws Exception {
		State.Account b = user("13900004301");
		State.Account a = me("13900004302");
		GroupTest.friend(a, b);
		// A message from b gives a conversation, so pinning and clearing have something to act on.
		RongIMClient.send(b.id, Conversation.ConversationType.PRIVATE, a.id, TextMessage.obtain("在吗"));
		Friend f = new Friend();
		f.setUserId(b.id);
		f.setNick(b.nick);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("FriendDetails", f);
		Activity detail = open(intent);
		assertTrue(texts(root(detail)).contains(b.nick));
		((Switch) detail.findViewById(R.id.sw_freind_top)).setChecked(true);
		((Switch) detail.findViewById(R.id.sw_friend_notfaction)).setChecked(true);
		settle();
		// Turning on the pin switch pins the conversation with b, which is the only one in the
		// list.
		assertTrue(RongIMClient.getInstance().getConversationList().get(0).isTop());
		click(root(detail), "清除聊天记录");
		// Clearing asks for confirmation in a dialog, and the history is gone only after
		// confirming.
		click(dialog(), "确定");
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, b.id).isEmpty());
		click(root(detail), "发消息");
		// The chat is started through the application context, with b's id and nick as query
		// parameters of the URI.
		Uri chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
		assertEquals(b.id, chat.getQueryParameter("targetId"));
		assertEquals(b.nick, chat.getQueryParameter("title"));

		// Reopening the screen shows whether the mute setting was kept rather than only shown.
		detail = open(intent);
		assertTrue(((Switch) detail.findViewById(R.id.sw_friend_notfaction)).isChecked());
		click(root(detail), "删除");
		assertTrue(detail.isFinishing());
		// Deleting removes the friendship from a's list on the server and from the local friend
		// table, and closes the screen.
		assertTrue(server.state.friends.get(a.id).isEmpty());
		assertNull(new DBOperator(detail, "friends_list_info", DBConfig.SAVE_SDCARD, a.id).queryFriendById(b.id));
	}

	static ContactNotificationMessage request(String operation, State.Account from, State.Account to) {
		// The operation string selects the kind of notification, such as "Request" or "agree";
		// "好友" is its message text.
		ContactNotificationMessage m = ContactNotificationMessage.obtain(operation, from.id, to.id, "好友");
		// The extra carries the sender's nick and id as JSON, which the receiving app reads to
		// name the sender.
		m.setExtra("{\"nick\":\"" + from.nick + "\",\"userId\":\"" + from.id + "\"}");
		return m;
	}

	/** The phone's contacts: name, number pairs. */
	static class Phones extends ContentProvider {
		/**
		 * Names and numbers alternate in one flat array, so its length must be even.
		 */
		final String[] rows;

		Phones(String... rows) {
			this.rows = rows;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Columns are taken from the caller's projection and each row fills two, so a
			// projection of another size does not match the rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The uri, selection, arguments and sort order are ignored, so every query returns all
			// contacts in the order given.
			for (int i = 0; i < rows.length; i += 2) {
				cursor.addRow(new Object[] {rows[i], rows[i + 1]});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
