// Stand-in for the app's backend (the wedding-app server): the my tab: wedding names and day,
// budget, my collections, my shared shops and the share page that records them,
// coupons and using one.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's endpoints of one area of the app. */
class OurApi {

	/** Body key of a list of merchants of each kind: my collections and my shared shops. */
	private static final String[][] KINDS = {
			{"plan", "plans", "plans"}, {"hotel", "hotels", "hotels"}, {"film", "films", "films"},
			{"travel", "travels", "travels"}, {"car", "cars", "cars"}, {"fashion", "fashions", "fashions"},
			{"product", "collect_products", "help_products"}};

	/** User id to the shops the user shared for advice, "kind:id", in order of sharing. */
	static final Map<String, Set<String>> shared = new HashMap<String, Set<String>>();

	static void register(StandInServer server) {
		final State state = server.state;

		// The couple's names and the wedding day (type=insert, or none when the day changes).
		server.on("/help/api/wedding/wedding.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			if (req.get("wife").isEmpty() || req.get("husband").isEmpty() || req.get("day").isEmpty()) {
				throw new Refusal("请填写新人姓名和婚期");
			}
			JsonObject wedding = new JsonObject();
			wedding.addProperty("id", a.id);
			wedding.addProperty("wife", req.get("wife"));
			wedding.addProperty("husband", req.get("husband"));
			wedding.addProperty("day", req.get("day"));
			a.wedding = wedding;
			return new JsonObject();
		});

		// The total budget and the number of tables.
		server.on("/help/api/wedding/budget.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			int budget = req.num("budget", 0);
			int tables = req.num("table_num", 0);
			if (budget <= 0 || tables <= 0) {
				throw new Refusal("预算和桌数需为正整数");
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", a.id);
			b.addProperty("budget", budget);
			b.addProperty("table_num", tables);
			a.budget = b;
			return new JsonObject();
		});

		// My collected merchants of one kind (collected through the help tab), a page.
		server.on("/help/api/collect/list.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			String[] kind = kind(req.get("merchant_type"));
			JsonObject body = new JsonObject();
			body.add(kind[1], State.page(rows(state, a.id, HelpApi.collected(a.id), kind[0]),
					req.num("start", 0), req.num("end", 10)));
			return body;
		});

		for (final String[] kind : KINDS) {
			final String file = kind[0].equals("product") ? "products" : kind[0];
			// The share page that a shared link opens (/help/share/<kind>.php?id=..&user_id=..):
			// the shop, now among the sharer's shops asking for advice.
			server.on("/help/share/" + file + ".php", req -> {
				JsonObject merchant = state.merchant(kind[0], req.get("id"));
				if (merchant == null || !state.accounts.containsKey(req.get("user_id"))) {
					throw new Refusal("分享不存在");
				}
				State.of(shared, req.get("user_id")).add(kind[0] + ":" + req.get("id"));
				JsonObject body = new JsonObject();
				body.add(kind[0], merchant);
				return body;
			});
			// The shops that I shared for advice, of one kind.
			server.on("/help/api/share/" + file + ".php", req -> {
				JsonObject body = new JsonObject();
				body.add(kind[2], State.page(rows(state, req.get("user_id"), State.of(shared, req.get("user_id")), kind[0]),
						req.num("start", 0), req.num("end", 5)));
				return body;
			});
		}

		// My coupons, a page of them.
		server.on("/help/api/coupon/coupon.php", req -> {
			JsonObject body = new JsonObject();
			body.add("coupon", State.page(coupons(state, req.get("user_id")), req.num("start", 0), req.num("end", 10)));
			return body;
		});

		// Use one of my coupons; a used one stays listed as used (status "0").
		server.on("/help/api/coupon/use_coupon.php", req -> {
			for (JsonObject c : coupons(state, req.get("user_id"))) {
				if (c.get("id").getAsString().equals(req.get("id"))) {
					if (!c.get("status").getAsString().equals("1")) {
						throw new Refusal("优惠券已使用");
					}
					c.addProperty("status", "0");
					req.message("使用优惠券成功");
					return new JsonObject();
				}
			}
			throw new Refusal("优惠券不存在");
		});
	}

	/** {kind, collections key, shared key} for a merchant_type. */
	private static String[] kind(String type) throws Refusal {
		for (String[] kind : KINDS) {
			if (kind[0].equals(type)) {
				return kind;
			}
		}
		throw new Refusal("类型错误");
	}

	/** The catalog merchants of this kind among "kind:id" entries, in order, as the user's list rows. */
	private static List<JsonElement> rows(State state, String userId, Set<String> entries, String kind) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (String entry : entries) {
			if (entry.startsWith(kind + ":")) {
				JsonObject row = state.merchant(kind, entry.substring(kind.length() + 1)).deepCopy();
				row.remove("packages");
				row.addProperty("mCollect", HelpApi.collected(userId).contains(entry));
				rows.add(row);
			}
		}
		return rows;
	}

	private static List<JsonObject> coupons(State state, String userId) {
		List<JsonObject> list = state.coupons.get(userId);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			state.coupons.put(userId, list);
		}
		return list;
	}
}
