/*
 * Drives the bridal-chamber group screens in Robolectric. Accounts, wallets and groups are seeded
 * through the ChatTest helpers and WalletApi, and screens are chained with open() and next(). Each
 * test checks both the UI text and the server state the screens changed. friend() must run before
 * a friend picker opens, because the pickers here tap position 0 and expect the one seeded friend
 * there.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.ChooseBridalChamberType;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.GroupList;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.GroupMemberList;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WalletApi;
import standin.State;

/** Jobs 38-40: creating a group with a red packet, my groups, managing members. */
public class GroupTest extends ChatTest {

	@Test
	public void createGroupWithRedPacket() throws Exception {
		State.Account b = user("13900003801");
		State.Account a = me("13900003802");
		// The expected balance of 11.20 after an 8.8 packet matches this credit counted in
		// hundredths: 20.00 − 8.80 = 11.20.
		WalletApi.credit(a.id, 2000);
		friend(a, b);
		Activity type = open(new Intent(RuntimeEnvironment.getApplication(), ChooseBridalChamberType.class));
		((EditText) type.findViewById(R.id.et_groupName)).setText("我们的洞房");
		click(root(type), "红包洞房：发个红包邀请好友");
		Activity select = next(type);
		((ListView) select.findViewById(R.id.list_friends)).performItemClick(null, 0, 0);
		click(root(select), "确定");
		Activity packet = next(select);
		((EditText) packet.findViewById(R.id.et_money)).setText("8.8");
		click(root(packet), "塞钱进红包");
		// Paying for the packet starts the group chat. Its data URI carries the new room as
		// targetId and the group name as title.
		Intent chat = shadowOf(packet).getNextStartedActivity();
		String roomId = chat.getData().getQueryParameter("targetId");
		assertEquals("我们的洞房", chat.getData().getQueryParameter("title"));
		assertEquals("11.20", wallet(a));
		// The invited friend b learns of the room by push, and the pushed roomId must equal the
		// chat's targetId.
		assertEquals(roomId, push(b).get("roomId").getAsString());
		Activity room = open(chat);
		waitUntil(() -> view(root(room), "欢迎大家来到我的洞房") != null);
	}

	@Test
	public void myGroupsOpenOne() throws Exception {
		State.Account b = user("13900003901");
		State.Account a = me("13900003902");
		State.Group g = group("闺蜜团", b, a);
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), GroupList.class));
		assertTrue(texts(root(list)).contains("闺蜜团"));
		click(root(list), "闺蜜团");
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(g.groupId, chat.getData().getQueryParameter("targetId"));
	}

	@Test
	public void manageMembersRemoveAddDismiss() throws Exception {
		State.Account b = user("13900004001");
		State.Account c = user("13900004002");
		State.Account a = me("13900004003");
		friend(a, c);
		// The first account given to group() acts as owner, so a may remove b below.
		// removingWhenNotTheOwnerIsRefused passes b first and is refused.
		State.Group g = group("伴郎团", a, b);
		Activity members = open(new Intent(RuntimeEnvironment.getApplication(), GroupMemberList.class).putExtra("roomId", g.groupId));
		assertTrue(texts(root(members)).contains("全部成员(2)"));
		// Position 1 is b, the second member.
		longClick(members, 1);
		assertTrue(texts(dialog()).contains("是否将" + b.nick + "移除本群？"));
		click(dialog(), "移除");
		assertTrue(texts(root(members)).contains("全部成员(1)"));
		GridView grid = members.findViewById(R.id.gridView);
		// With only a left, grid position 1 is the tile after a. Tapping it opens the picker that
		// adds c, a's only seeded friend.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Activity select = next(members);
		((ListView) select.findViewById(R.id.list_friends)).performItemClick(null, 0, 0);
		click(root(select), "确定");
		assertTrue(select.isFinishing());
		assertTrue(g.members.contains(c.id));
		click(root(members), "解散群");
		assertTrue(members.isFinishing());
		// Dismissing removes the group from the server's state, not only from this screen.
		assertFalse(server.state.groups.contains(g));
	}

	@Test
	public void removingWhenNotTheOwnerIsRefused() throws Exception {
		State.Account b = user("13900004004");
		State.Account a = me("13900004005");
		State.Group g = group("伴娘团", b, a);
		Activity members = open(new Intent(RuntimeEnvironment.getApplication(), GroupMemberList.class).putExtra("roomId", g.groupId));
		// Position 0 is b, the owner, while the signed-in a is only a member, so the owner-only
		// toast appears and b stays.
		longClick(members, 0);
		click(dialog(), "移除");
		assertEquals("只有群主才能移除成员", ShadowToast.getTextOfLatestToast());
		assertTrue(g.members.contains(b.id));
	}

	/**
	 * Registers the friendship and also writes the friend into the signed-in user's local
	 * friends_list_info table, so the friend picker lists this friend.
	 */
	static void friend(State.Account me, State.Account other) {
		friends(me, other);
		Friend f = new Friend();
		f.setUserId(other.id);
		f.setNick(other.nick);
		new DBOperator(RuntimeEnvironment.getApplication(), "friends_list_info", DBConfig.SAVE_SDCARD, me.id).addFriend(f);
	}

	void longClick(Activity members, int position) {
		GridView grid = members.findViewById(R.id.gridView);
		// The listener gets the laid-out child at position, as a real long press would. settle()
		// follows so that what the listener starts has run before the caller reads dialog().
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
		settle();
	}
}
