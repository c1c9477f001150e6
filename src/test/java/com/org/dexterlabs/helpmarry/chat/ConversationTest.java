package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;

import standin.State;

/** Chatting in a private and in a group conversation. */
public class ConversationTest extends ChatTest {

	@Test
	public void privateChatConnectsAndTalks() throws Exception {
		State.Account friend = user("13900003401");
		State.Account a = signIn("13900003402", "123456");
		// Only signIn is used here, so connecting the chat SDK is left to the conversation screen.
		Activity chat = open(conversation("private", friend.id, friend.nick));
		waitUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		say(chat, "你好");
		// The friend's reply goes into a's private conversation, and the wait below shows it
		// arriving on the open screen.
		RongIMClient.send(friend.id, Conversation.ConversationType.PRIVATE, a.id, TextMessage.obtain("收到"));
		waitUntil(() -> view(root(chat), "收到") != null);
		assertTrue(texts(root(chat)).contains("你好"));
	}

	@Test
	public void groupChatShowsMembersButton() throws Exception {
		State.Account b = user("13900003403");
		State.Account a = me("13900003404");
		State.Group g = group("闹洞房一群", a, b);
		Activity chat = open(conversation("group", g.groupId, g.groupName));
		// The group's name is shown as the title of the conversation screen.
		assertTrue(texts(root(chat)).contains("闹洞房一群"));
		say(chat, "大家好");
		RongIMClient.send(b.id, Conversation.ConversationType.GROUP, g.groupId, TextMessage.obtain("新婚快乐"));
		waitUntil(() -> view(root(chat), "新婚快乐") != null);
		root(chat).findViewById(com.org.dexterlabs.helpmarry.R.id.img_write).performClick();
		Activity members = next(chat);
		// The member count is two: the owner a and the one other member b.
		assertTrue(texts(root(members)).contains("全部成员(2)"));
	}

	/**
	 * Types text into the first EditText on the screen and presses the send button found by its
	 * label. It then waits until the text appears on screen as a message.
	 */
	static void say(Activity chat, String text) {
		EditText edit = find(root(chat), EditText.class);
		edit.setText(text);
		View send = view(root(chat), "发送");
		send.performClick();
		waitUntil(() -> view(root(chat), text) != null);
	}
}
