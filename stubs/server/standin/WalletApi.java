// Stand-in for the app's backend (the wedding-app server): the wallet (balance, top-up, withdrawal
// and its records), the credit application, the red-packet rain and the scene
// red packets opened with a room password.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WalletApi {

	/** A scene room of data/scenes.json and what has been grabbed from it. */
	static class Room {
		JsonObject data;
		/** User id to the amount grabbed, in cents, in order of grabbing. */
		final Map<String, Long> grabs = new LinkedHashMap<String, Long>();
		long firstGrab;
		long lastGrab;
	}

	/** User id to the balance in cents. */
	static final Map<String, Long> balances = new HashMap<String, Long>();
	/** User id to the withdrawal records (model.WithdrawDepositRecord), newest first. */
	static final Map<String, List<JsonObject>> withdrawals = new HashMap<String, List<JsonObject>>();
	/** User id to the credit applications sent (text fields and the names of the stored files). */
	static final Map<String, List<JsonObject>> applications = new HashMap<String, List<JsonObject>>();
	/** "<session start> <round>" to the users who won in that round of the rain. */
	static final Map<String, Set<String>> rainWinners = new HashMap<String, Set<String>>();
	/** md5 of the room password to the room. */
	static final Map<String, Room> rooms = new HashMap<String, Room>();

	static long balance(String userId) {
		Long cents = balances.get(userId);
		return cents == null ? 0 : cents;
	}

	/** Adds (or, negative, takes) an amount in cents to the user's balance. */
	public static void credit(String userId, long cents) {
		balances.put(userId, balance(userId) + cents);
	}

	static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	static void register(StandInServer server) {
		final State state = server.state;
		for (JsonElement e : state.data("scenes").getAsJsonArray()) {
			Room room = new Room();
			room.data = e.getAsJsonObject();
			rooms.put(md5(room.data.get("password").getAsString()), room);
		}

		// The balance as "12.50".
		server.on("/help/api/wallet/balance.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject body = new JsonObject();
			body.addProperty("wallet", yuan(balance(me.id)));
			return body;
		});

		// Top-up: payment is billing; no payment is made here, so it stays unpaid and the balance as it was.
		server.on("/help/api/wallet/charge.php", req -> {
			state.auth(req.get("user_id"), req.get("access_token"));
			throw new Refusal("未支付，充值未完成");
		});

		// Takes the amount from the balance and records it.
		server.on("/help/api/wallet/balancewithdrawal.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			long cents;
			try {
				cents = Math.round(Double.parseDouble(req.get("balance")) * 100);
			} catch (NumberFormatException e) {
				throw new Refusal("提现金额不正确");
			}
			if (cents <= 0) {
				throw new Refusal("提现金额必须大于0");
			}
			if (cents > balance(me.id)) {
				throw new Refusal("余额不足");
			}
			if (req.get("card_number").isEmpty() || req.get("account_name").isEmpty()) {
				throw new Refusal("请填写银行卡信息");
			}
			credit(me.id, -cents);
			JsonObject record = new JsonObject();
			record.addProperty("card_number", req.get("card_number"));
			record.addProperty("price", yuan(cents));
			record.addProperty("now_balance", yuan(balance(me.id)));
			record.addProperty("created", State.now());
			record.addProperty("status", "0");
			list(withdrawals, me.id).add(0, record);
			return new JsonObject();
		});

		// The user's withdrawals, newest first (top-level "records").
		server.on("/help/api/wallet/balanceRecord.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray records = new JsonArray();
			for (JsonObject r : list(withdrawals, me.id)) {
				records.add(r);
			}
			req.top("records", records);
			return new JsonObject();
		});

		// The credit application (multipart); its files are kept like other uploads.
		server.on("/help/api/credit/credit1.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			for (String field : new String[] {"trade_name", "installmen_total", "name", "phone", "card_num", "repayment_account"}) {
				if (req.get(field).isEmpty()) {
					throw new Refusal("资料不完整");
				}
			}
			if (!req.files.containsKey("sign_contract")) {
				throw new Refusal("请签上本人名字");
			}
			JsonObject application = new JsonObject();
			for (Map.Entry<String, String> p : req.params.entrySet()) {
				if (!p.getKey().equals("access_token")) {
					application.addProperty(p.getKey(), p.getValue());
				}
			}
			for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
				String name = "credit_" + me.id + "_" + f.getKey() + ".png";
				state.files.put(name, f.getValue());
				application.addProperty(f.getKey(), name);
			}
			application.addProperty("created", State.now());
			list(applications, me.id).add(application);
			req.message("提交成功");
			return new JsonObject();
		});

		// A draw in the red-packet rain. Each round of a session (State.rainSessions) has its
		// prize and stock (data/rain.json) and runs 30 s, from 0, 100 and 200 s into the session (the
		// rain's seconds 230-201, 130-101 and 30-1); a draw is only taken while its round runs. A
		// user wins at most once a round, the rest are too slow.
		server.on("/Hongbao/go.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray rounds = state.data("rain").getAsJsonObject().getAsJsonArray("rounds");
			int round = req.num("round", 0);
			if (round < 1 || round > rounds.size()) {
				throw new Refusal("你手速太慢");
			}
			long into;
			try {
				into = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(session(state)).getTime();
			} catch (ParseException e) {
				throw new Refusal("红包雨还没有开始");
			}
			if (into < (round - 1) * 100000L || into >= (round - 1) * 100000L + 30000L) {
				throw new Refusal("这一轮红包雨没有在下");
			}
			JsonObject prize = rounds.get(round - 1).getAsJsonObject();
			Set<String> winners = rainWinners.get(session(state) + " " + round);
			if (winners == null) {
				winners = new HashSet<String>();
				rainWinners.put(session(state) + " " + round, winners);
			}
			if (winners.contains(me.id) || winners.size() >= prize.get("count").getAsInt()) {
				throw new Refusal("你手速太慢");
			}
			winners.add(me.id);
			String type = prize.get("type").getAsString();
			if (type.equals("Hongbao")) {
				credit(me.id, Math.round(prize.get("price").getAsDouble() * 100));
			} else {
				JsonObject coupon = new JsonObject();
				coupon.addProperty("id", "rain" + System.nanoTime());
				coupon.addProperty("money", prize.get("price").getAsString());
				coupon.addProperty("code", String.valueOf(System.currentTimeMillis() % 100000000));
				coupon.addProperty("condition", prize.get("condition").getAsString());
				coupon.addProperty("status", "1");
				coupon.addProperty("start_time", State.now().substring(0, 10));
				coupon.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90 * 86400000L)));
				coupon.addProperty("address", prize.get("merchant_name").getAsString());
				coupon.addProperty("phone", "");
				list(state.coupons, me.id).add(0, coupon);
				req.top("condition", prize.get("condition"));
				req.top("merchant_name", prize.get("merchant_name"));
			}
			req.top("type", new JsonPrimitive(type));
			req.top("price", prize.get("price"));
			return new JsonObject();
		});

		// Enter a scene room by the md5 of its password: its sender and state (top-level).
		server.on("/Hongbao/scene/enterRoom.php", req -> {
			state.auth(req.get("user_id"), req.get("access_token"));
			Room room = room(req);
			req.top("user_id", room.data.get("user_id"));
			req.top("nick", new JsonPrimitive(state.nick(room.data.get("user_id").getAsString())));
			req.top("bonuStatus", new JsonPrimitive(over(room) ? "1" : "0"));
			req.top("releaseStatus", new JsonPrimitive(0));
			return new JsonObject();
		});

		// Open a scene red packet: an equal share of what is left (the last one takes the
		// rest), once per user; it goes to the wallet.
		server.on("/Hongbao/scene/start.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			Room room = room(req);
			if (room.grabs.containsKey(me.id)) {
				throw new Refusal("只能抢一个红包");
			}
			if (over(room)) {
				throw new Refusal("红包已经被抢光了");
			}
			long left = cents(room.data.get("total").getAsString());
			for (long grabbed : room.grabs.values()) {
				left -= grabbed;
			}
			long share = left / (room.data.get("count").getAsInt() - room.grabs.size());
			if (room.grabs.size() == room.data.get("count").getAsInt() - 1) {
				share = left;
			}
			room.grabs.put(me.id, share);
			room.lastGrab = System.currentTimeMillis();
			if (room.firstGrab == 0) {
				room.firstGrab = room.lastGrab;
			}
			credit(me.id, share);
			req.top("price", new JsonPrimitive(yuan(share)));
			return new JsonObject();
		});

		// The ranking of a scene room, most first.
		server.on("/Hongbao/scene/resultStatistical.php", req -> {
			state.auth(req.get("user_id"), req.get("access_token"));
			Room room = room(req);
			List<Map.Entry<String, Long>> grabs = new ArrayList<Map.Entry<String, Long>>(room.grabs.entrySet());
			grabs.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			JsonArray ranking = new JsonArray();
			for (Map.Entry<String, Long> g : grabs) {
				JsonObject r = new JsonObject();
				r.addProperty("user_id", g.getKey());
				r.addProperty("price", yuan(g.getValue()));
				ranking.add(r);
			}
			JsonObject release = new JsonObject();
			release.addProperty("bonusTotal", room.data.get("total").getAsString());
			release.addProperty("bonusCount", room.data.get("count").getAsString());
			JsonObject result = new JsonObject();
			result.addProperty("bonuStatus", over(room) ? "1" : "0");
			result.addProperty("releaseEndTime", over(room) ? (int) ((room.lastGrab - room.firstGrab) / 1000) : 0);
			result.add("resultStatistical", ranking);
			result.add("releaseResult", release);
			JsonObject body = new JsonObject();
			body.add("result", result);
			return body;
		});
	}

	static <T> List<T> list(Map<String, List<T>> map, String id) {
		List<T> list = map.get(id);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(id, list);
		}
		return list;
	}

	/** The start of the latest rain session, today or yesterday. */
	static String session(State state) {
		String now = State.now();
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		String latest = "";
		for (String time : state.rainSessions) {
			for (String day : new String[] {now.substring(0, 10), yesterday}) {
				String start = day + " " + time;
				if (start.compareTo(now) <= 0 && start.compareTo(latest) > 0) {
					latest = start;
				}
			}
		}
		return latest;
	}

	static Room room(Req req) throws Refusal {
		Room room = rooms.get(req.get("roomPassword"));
		if (room == null) {
			throw new Refusal("红包口令错误");
		}
		return room;
	}

	static boolean over(Room room) {
		return room.grabs.size() >= room.data.get("count").getAsInt();
	}

	static long cents(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
