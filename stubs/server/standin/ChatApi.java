// Stand-in for the app's backend (the wedding-app server): the chat tab's endpoints: friends and
// friend requests (search, request, phone contacts), groups and their members (and adding
// members), group red packets paid from the wallet balance, and the activities
// list. Friends and groups are in StartApi. Also the stand-ins' own channels, which the app never
// calls: the pushes for an XG account (the push stand-in fetches them) and a group's members (the
// chat SDK stand-in delivers a group's messages to them).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatApi {

	/** A red packet of a group: its shares not yet taken, and who took which. Amounts in cents. */
	static class Bonus {
		String bonusId;
		String roomId;
		String senderId;
		int count;
		final List<Long> left = new ArrayList<Long>();
		/** user id to {price, created} */
		final Map<String, String[]> taken = new LinkedHashMap<String, String[]>();
	}

	/** The pushes (XG custom content, JSON) not yet delivered, by user id: the invitation red packets. */
	public static final Map<String, List<String>> pushes = new HashMap<String, List<String>>();
	static final Map<String, Bonus> bonuses = new LinkedHashMap<String, Bonus>();
	private static final SecureRandom random = new SecureRandom();
	private static int lastId = 5000;

	static void register(StandInServer server) {
		final State state = server.state;

		// Search a user by phone: top-level user_id and nick.
		server.on("/help/api/chat/searchContact.php", req -> {
			state.auth(req.get("userId"), req.get("accessToken"));
			State.Account a = state.byMobile(req.get("mobile").trim());
			if (a == null) {
				throw new Refusal("没有找到该用户");
			}
			req.top("user_id", new JsonPrimitive(a.id));
			req.top("nick", new JsonPrimitive(a.nick));
			return new JsonObject();
		});

		// Ask targetUserId to become a friend.
		server.on("/help/api/chat/addContact.php", req -> {
			State.Account me = state.auth(req.get("userId"), req.get("accessToken"));
			String target = req.get("targetUserId");
			if (!state.accounts.containsKey(target)) {
				throw new Refusal("用户不存在");
			}
			if (target.equals(me.id)) {
				throw new Refusal("不能添加自己为好友");
			}
			if (State.of(state.friends, me.id).contains(target)) {
				throw new Refusal("你们已经是好友了");
			}
			State.of(state.friendRequests, target).add(me.id);
			return new JsonObject();
		});

		// Agree to a friend request.
		server.on("/help/api/chat/disposeFriendRequest.php", req -> {
			State.Account me = state.auth(req.get("userId"), req.get("accessToken"));
			String target = req.get("targetUserId");
			if (!State.of(state.friendRequests, me.id).remove(target)) {
				throw new Refusal("没有这个好友请求");
			}
			if (req.get("type").equals("agree")) {
				State.of(state.friends, me.id).add(target);
				State.of(state.friends, target).add(me.id);
				State.of(state.friendRequests, target).remove(me.id);
			}
			return new JsonObject();
		});

		// Delete a friend (on both sides).
		server.on("/help/api/chat/contactUserDel.php", req -> {
			State.Account me = state.auth(req.get("userId"), req.get("accessToken"));
			String target = req.get("targetUserId");
			if (!State.of(state.friends, me.id).remove(target)) {
				throw new Refusal("对方不是你的好友");
			}
			State.of(state.friends, target).remove(me.id);
			return new JsonObject();
		});

		// The phone contacts ("contacts": [{name, phone}]) matched with the accounts: top-level
		// phoneContacts [{name, phone, letters, sta, friend_id, friend_nick}].
		server.on("/help/api/chat/contacts/catch.php", req -> {
			State.Account me = state.auth(req.get("userId"), req.get("accessToken"));
			JsonArray list = new JsonArray();
			for (JsonElement e : parse(req.get("contacts")).getAsJsonArray()) {
				JsonObject c = e.getAsJsonObject();
				String name = c.get("name").getAsString();
				State.Account a = state.byMobile(c.get("phone").getAsString());
				JsonObject p = new JsonObject();
				p.addProperty("name", name);
				p.add("phone", c.get("phone"));
				char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
				p.addProperty("letters", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
				p.addProperty("sta", a == null ? "未注册" : State.of(state.friends, me.id).contains(a.id) ? "是好友" : "已注册");
				if (a != null) {
					p.addProperty("friend_id", a.id);
					p.addProperty("friend_nick", a.nick);
				}
				list.add(p);
			}
			req.top("phoneContacts", list);
			return new JsonObject();
		});

		// The members of a group.
		server.on("/help/api/chat/chatroom/chatUser.php", req -> {
			state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray users = new JsonArray();
			for (String id : group(state, req.get("roomId")).members) {
				JsonObject u = new JsonObject();
				u.addProperty("user_id", id);
				u.addProperty("nick", state.nick(id));
				users.add(u);
			}
			req.top("chatUser", users);
			return new JsonObject();
		});

		// Add members (tagetUserId {"id":[...]}); any member may.
		server.on("/help/api/chat/chatroom/addChatUser.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			State.Group g = member(state, req.get("roomId"), me);
			for (String id : ids(state, req.get("tagetUserId"))) {
				if (!g.members.contains(id)) {
					g.members.add(id);
				}
			}
			return new JsonObject();
		});

		// Remove members; only the group's creator may.
		server.on("/help/api/chat/chatroom/delChatUser.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			State.Group g = group(state, req.get("roomId"));
			if (!g.creatUserId.equals(me.id)) {
				throw new Refusal("只有群主才能移除成员");
			}
			g.members.removeAll(ids(state, req.get("tagetUserId")));
			return new JsonObject();
		});

		// Dismiss a group; only its creator may.
		server.on("/help/api/chat/chatroom/chatRoomDismiss.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			State.Group g = group(state, req.get("roomId"));
			if (!g.creatUserId.equals(me.id)) {
				throw new Refusal("只有群主才能解散群");
			}
			state.groups.remove(g);
			return new JsonObject();
		});

		// A new group of me and the chosen friends, with a red packet from my balance shared
		// out to the friends at once (each is told by a "chatBonus" push).
		server.on("/help/api/chat/chatroom/createChatRoom.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			Set<String> invited = ids(state, req.get("tagetUserId"));
			invited.remove(me.id);
			if (req.get("groupName").trim().isEmpty()) {
				throw new Refusal("请输入洞房名称");
			}
			if (invited.isEmpty()) {
				throw new Refusal("请选择好友");
			}
			long total = pay(req, me, invited.size());
			State.Group g = new State.Group();
			g.groupId = String.valueOf(++lastId);
			g.groupName = req.get("groupName").trim();
			g.roomNumber = String.valueOf(100000 + random.nextInt(900000));
			g.created = State.now();
			g.creatUserId = me.id;
			g.members.add(me.id);
			g.members.addAll(invited);
			state.groups.add(g);
			Bonus b = bonus(g.groupId, me.id, total, invited.size());
			for (String id : invited) {
				take(b, id);
				JsonObject body = new JsonObject();
				body.addProperty("type", "chatBonus");
				body.addProperty("bonusId", b.bonusId);
				body.addProperty("roomId", g.groupId);
				body.addProperty("nick", me.nick);
				body.addProperty("roomNumber", g.roomNumber);
				JsonObject push = new JsonObject();
				push.addProperty("status", 0);
				push.add("body", body);
				if (!pushes.containsKey(id)) {
					pushes.put(id, new ArrayList<String>());
				}
				pushes.get(id).add(push.toString());
			}
			req.top("roomId", new JsonPrimitive(g.groupId));
			req.top("groupName", new JsonPrimitive(g.groupName));
			req.top("bonusId", new JsonPrimitive(b.bonusId));
			return new JsonObject();
		});

		// A red packet of bonus_count shares into a group I am in, paid from my balance.
		server.on("/help/api/chat/chatroom/groupCreateBonus.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			State.Group g = member(state, req.get("roomId"), me);
			int count = req.num("bonus_count", 0);
			if (count <= 0) {
				throw new Refusal("红包个数不正确");
			}
			Bonus b = bonus(g.groupId, me.id, pay(req, me, count), count);
			req.top("bonusId", new JsonPrimitive(b.bonusId));
			req.top("bonus_count", new JsonPrimitive(String.valueOf(count)));
			req.top("bonus_total", new JsonPrimitive(yuan(total(b))));
			return new JsonObject();
		});

		// Grab a share, once per user, while shares are left; it goes to the balance.
		server.on("/help/api/chat/chatroom/bonusGo.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			Bonus b = bonus(req);
			if (b.taken.containsKey(me.id)) {
				throw new Refusal("只能抢一个红包");
			}
			if (b.left.isEmpty()) {
				throw new Refusal("红包已经被抢光了");
			}
			req.top("price", new JsonPrimitive(take(b, me.id)));
			return new JsonObject();
		});

		// Who took what of a red packet.
		server.on("/help/api/chat/chatroom/queryBonusGo.php", req -> {
			state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String[]> t : bonus(req).taken.entrySet()) {
				JsonObject u = new JsonObject();
				u.addProperty("user_id", t.getKey());
				u.addProperty("nick", state.nick(t.getKey()));
				u.addProperty("price", t.getValue()[0]);
				u.addProperty("created", t.getValue()[1]);
				list.add(u);
			}
			req.top("bonusGoInfo", list);
			return new JsonObject();
		});

		// My share of an invitation red packet; bonus_total is the number
		// of shares (the screen shows it as "共发出N个红包").
		server.on("/help/api/chat/chatroom/queryBonus.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			Bonus b = bonus(req);
			String[] mine = b.taken.get(me.id);
			if (mine == null) {
				throw new Refusal("你没有这个红包");
			}
			req.top("roomId", new JsonPrimitive(b.roomId));
			req.top("bonusId", new JsonPrimitive(b.bonusId));
			req.top("price", new JsonPrimitive(mine[0]));
			req.top("created", new JsonPrimitive(mine[1]));
			req.top("bonus_total", new JsonPrimitive(String.valueOf(b.count)));
			req.top("sendUserName", new JsonPrimitive(state.nick(b.senderId)));
			req.top("sendUserId", new JsonPrimitive(b.senderId));
			return new JsonObject();
		});

		// The push service's delivery: the pushes waiting for the XG account (the phone that the app
		// binds), oldest first; they are delivered with this answer.
		server.on("/xg/pushes", req -> {
			State.Account a = state.byMobile(req.get("account"));
			List<String> waiting = a == null ? null : pushes.remove(a.id);
			JsonArray list = new JsonArray();
			for (int i = 0; waiting != null && i < waiting.size(); i++) {
				list.add(waiting.get(i));
			}
			JsonObject body = new JsonObject();
			body.add("pushes", list);
			return body;
		});

		// The chat cloud's view of a group: its members' ids (none for a group that doesn't exist).
		server.on("/rong/group/members", req -> {
			JsonArray members = new JsonArray();
			for (State.Group g : state.groups) {
				if (g.groupId.equals(req.get("groupId"))) {
					for (String id : g.members) {
						members.add(id);
					}
				}
			}
			JsonObject body = new JsonObject();
			body.add("members", members);
			return body;
		});

		// The activities (data/activities.json), a page of them.
		server.on("/help/api/activity/activity.php", req -> {
			JsonObject body = new JsonObject();
			body.add("activity", State.page(state.data("activities").getAsJsonArray().asList(), req.num("start", 0),
					req.num("end", 20)));
			return body;
		});
	}

	/** Takes bonus_total (yuan) from the payer's balance, at least one cent a share; the cents. */
	private static long pay(Req req, State.Account me, int shares) throws Refusal {
		if (!req.get("payment").equals("wallet")) {
			throw new Refusal("不支持的支付方式");
		}
		long cents;
		try {
			cents = Math.round(Double.parseDouble(req.get("bonus_total").trim()) * 100);
		} catch (NumberFormatException e) {
			throw new Refusal("红包金额不正确");
		}
		if (cents <= 0) {
			throw new Refusal("红包金额不正确");
		}
		if (cents < shares) {
			throw new Refusal("单个红包金额不能少于0.01元");
		}
		if (WalletApi.balance(me.id) < cents) {
			throw new Refusal("余额不足");
		}
		WalletApi.credit(me.id, -cents);
		return cents;
	}

	/** A new red packet split at random into count shares of at least one cent. */
	private static Bonus bonus(String roomId, String senderId, long total, int count) {
		Bonus b = new Bonus();
		b.bonusId = String.valueOf(++lastId);
		b.roomId = roomId;
		b.senderId = senderId;
		b.count = count;
		long rest = total;
		for (int i = count; i > 1; i--) {
			long max = Math.min(rest - (i - 1), 2 * rest / i);
			long share = 1 + (max > 1 ? (long) (random.nextDouble() * max) : 0);
			b.left.add(share);
			rest -= share;
		}
		b.left.add(rest);
		bonuses.put(b.bonusId, b);
		return b;
	}

	/** Gives the user the next share and credits it; its amount in yuan. */
	private static String take(Bonus b, String userId) {
		long share = b.left.remove(0);
		WalletApi.credit(userId, share);
		b.taken.put(userId, new String[] {yuan(share), State.now()});
		return yuan(share);
	}

	private static long total(Bonus b) {
		long total = 0;
		for (long share : b.left) {
			total += share;
		}
		return total;
	}

	private static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	private static Bonus bonus(Req req) throws Refusal {
		Bonus b = bonuses.get(req.get("bonusId"));
		if (b == null || !b.roomId.equals(req.get("roomId"))) {
			throw new Refusal("红包不存在");
		}
		return b;
	}

	private static State.Group group(State state, String roomId) throws Refusal {
		for (State.Group g : state.groups) {
			if (g.groupId.equals(roomId)) {
				return g;
			}
		}
		throw new Refusal("群不存在");
	}

	private static State.Group member(State state, String roomId, State.Account me) throws Refusal {
		State.Group g = group(state, roomId);
		if (!g.members.contains(me.id)) {
			throw new Refusal("你不在这个群里");
		}
		return g;
	}

	/** The existing accounts' ids of a {"id":[...]} parameter. */
	private static Set<String> ids(State state, String json) throws Refusal {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonElement e : parse(json).getAsJsonObject().getAsJsonArray("id")) {
			if (state.accounts.containsKey(e.getAsString())) {
				ids.add(e.getAsString());
			}
		}
		return ids;
	}

	private static JsonElement parse(String json) throws Refusal {
		try {
			return JsonParser.parseString(json);
		} catch (JsonParseException e) {
			throw new Refusal("参数错误");
		}
	}
}
