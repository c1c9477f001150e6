/*
 * Exercises red packets in group chats. send() plays the sender's part: it creates the packet
 * through groupCreateBonus.php, then posts a RedPackageMessage. It keeps the bonus id in the
 * static lastBonus, so a test can grab that packet as another user. Balances are read with
 * wallet() after the app or the API moves money.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.RedPackage;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.State;
import standin.WalletApi;

/** Jobs 35-37: red packets in a group chat. */
public class RedPacketTest extends ChatTest {

	@Test
	public void sendRedPacketInGroupChatWithChecks() throws Exception {
		State.Account b = user("13900003501");
		State.Account a = me("13900003502");
		// 5000 in hundredths is 50.00. After the 20 packet below, the wallet reads 30.00.
		WalletApi.credit(a.id, 5000);
		State.Group g = group("红包群", a, b);
		Activity chat = open(conversation("group", g.groupId, g.groupName));
		click(root(chat), "红包");
		Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
		Activity packet = open(request);
		EditText money = packet.findViewById(R.id.et_money);
		EditText count = packet.findViewById(R.id.et_num);
		count.setText("3");
		money.setText("100001");
		count.setText("5");
		assertFalse("the count's edit leaves the amount's check alone", packet.findViewById(R.id.button).isClickable());
		money.setText("0");
		assertTrue(texts(root(packet)).contains("红包金额不能超过100000"));
		money.setText("100000");
		assertTrue(texts(root(packet)).contains("红包金额不能超过100000"));
		money.setText("20");
		// A count of 10000 trips the count limit even with a valid amount. The button stays
		// disabled until the count drops to 3.
		count.setText("10000");
		assertTrue(texts(root(packet)).contains("红包个数不能超过10000"));
		assertFalse(packet.findViewById(R.id.button).isClickable());
		count.setText("3");
		assertTrue(packet.findViewById(R.id.button).isClickable());
		click(root(packet), "塞钱");
		assertTrue(packet.isFinishing());
		// The packet screen was started for a result, so its result intent is handed back to the
		// chat by hand. The packet bubble appears only after that.
		shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(packet).getResultIntent());
		waitUntil(() -> view(root(chat), "恭喜发财，大吉大利！领取红包") != null);
		assertEquals("30.00", wallet(a));
	}

	@Test
	public void grabRedPacketOnceUntilGoneAndSeeDetails() throws Exception {
		State.Account b = user("13900003601");
		State.Account c = user("13900003602");
		State.Account a = me("13900003603");
		WalletApi.credit(b.id, 1000);
		State.Group g = group("抢红包群", b, a, c);
		Activity chat = open(conversation("group", g.groupId, g.groupName));
		send(b, g, "1", "1");
		waitUntil(() -> view(root(chat), "恭喜发财，大吉大利！领取红包") != null);
		click(root(chat), "恭喜发财，大吉大利！领取红包");
		// The single 1.00 packet goes wholly to a, the first to grab it.
		assertTrue(texts(dialog()).contains("你抢到1.00元"));
		click(dialog(), "看看大家的手气");
		Activity details = next(chat);
		assertTrue(texts(root(details)).contains(a.nick));
		assertEquals("1.00", wallet(a));
		click(root(chat), "恭喜发财，大吉大利！领取红包");
		// A second tap on the same packet is refused with the one-per-user message.
		assertTrue(texts(dialog()).contains("只能抢一个红包"));

		send(b, g, "1", "1");
		// c grabs the second packet through the API, using lastBonus from send(), so the packet is
		// empty before a taps it.
		call("/help/api/chat/chatroom/bonusGo.php", "user_id", c.id, "access_token", c.token, "roomId", g.groupId,
				"bonusId", lastBonus);
		click(dialog(), "关闭");
		waitUntil(() -> texts(root(chat)).stream().filter("恭喜发财，大吉大利！领取红包"::equals).count() == 2);
		android.widget.ListView list = find(root(chat), android.widget.ListView.class);
		// The newest bubble is the list's last child. A click by text on the whole chat could hit
		// the first packet instead.
		click(list.getChildAt(list.getChildCount() - 1), "恭喜发财，大吉大利！领取红包");
		assertTrue(texts(dialog()).contains("红包已经被抢光了"));
	}

	@Test
	public void invitationRedPacketOnOpeningTheGroup() throws Exception {
		State.Account a = user("13900003701");
		State.Account b = me("13900003702");
		WalletApi.credit(a.id, 800);
		// The room is paid from a's wallet with bonus_total 5 and invites b, which gives b a 5.00
		// packet. tagetUserId carries the invitees as a JSON object holding an id array.
		String roomId = call("/help/api/chat/chatroom/createChatRoom.php", "user_id", a.id, "access_token", a.token,
				"groupName", "邀请洞房", "payment", "wallet", "bonus_total", "5", "tagetUserId", "{\"id\":[\"" + b.id + "\"]}")
				.get("roomId").getAsString();
		RongIMClient.send(a.id, Conversation.ConversationType.GROUP, roomId, TextMessage.obtain("欢迎大家来到我的洞房"));
		DBOperator invitations = new DBOperator(RuntimeEnvironment.getApplication(), "sendredpackagegroup", DBConfig.SAVE_SDCARD, b.id);
		// Opening the chat waits for the invitation row for this room in b's local
		// sendredpackagegroup table, because the award dialog is checked right after opening.
		waitUntil(() -> invitations.queryInvitationRedPackageGroupById(roomId) != null);
		Activity chat = open(conversation("group", roomId, "邀请洞房"));
		assertNotNull(view(root(chat), "欢迎大家来到我的洞房"));
		assertTrue(texts(dialog()).contains("你获得5.00元"));
		assertTrue(texts(dialog()).contains("洞房红包"));
		click(dialog(), "看看大家的手气");
		Activity details = next(chat);
		assertTrue(texts(root(details)).contains("共发出1个红包"));
		assertTrue(texts(root(details)).contains(a.nick));
		assertEquals("5.00", wallet(b));
	}

	static String lastBonus;

	/** The other user sends a red packet into the group, as their app does (the red packet first, then the message). */
	static void send(State.Account from, State.Group g, String total, String count) throws Exception {
		com.google.gson.JsonObject answer = call("/help/api/chat/chatroom/groupCreateBonus.php", "user_id", from.id,
				"access_token", from.token, "roomId", g.groupId, "bonus_total", total, "bonus_count", count, "payment", "wallet");
		RedPackage packet = new RedPackage();
		// The server's bonusId goes into both the message and lastBonus.
		lastBonus = answer.get("bonusId").getAsString();
		packet.setBonusId(lastBonus);
		packet.setBonus_count(count);
		packet.setBonus_total(total);
		packet.setRoomid(g.groupId);
		packet.setUserid(from.id);
		packet.setUsername(from.nick);
		// A failed send fails the test here, rather than as a waitUntil timeout later.
		assertNotNull(RongIMClient.send(from.id, Conversation.ConversationType.GROUP, g.groupId, new RedPackageMessage(packet)));
	}
}
