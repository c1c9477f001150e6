// Stand-in for the app's backend (the wedding-app server): the help tab's shops and packages: the
// area list, the seven category lists, the merchant details, comments,
// collecting, halls and card rooms, package details and the details of a
// shop or product that someone shared for advice.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's endpoints of one area of the app. */
class HelpApi {

	/** Kind (the app's nature / merchant_type) to the list path's folder and answer keys. */
	static final String[][] KINDS = {
			// kind, list path, list key, detail path, detail key, share path
			{"hotel", "/help/api/hotel/hotel.php", "hotels", "/help/api/hotel/hotelinfo.php", "hotel", "/help/api/share/hotelinfo.php"},
			{"film", "/help/api/film/film.php", "films", "/help/api/film/filminfo.php", "film", "/help/api/share/filminfo.php"},
			{"travel", "/help/api/travel/travel.php", "travels", "/help/api/travel/travelinfo.php", "travel", "/help/api/share/travelinfo.php"},
			{"plan", "/help/api/plan/plan.php", "plans", "/help/api/plan/planinfo.php", "plan", "/help/api/share/planinfo.php"},
			{"car", "/help/api/car/car.php", "cars", "/help/api/car/carinfo.php", "car", "/help/api/share/carinfo.php"},
			{"fashion", "/help/api/fashion/fashion.php", "fashions", "/help/api/fashion/fashioninfo.php", "fashionshop", "/help/api/share/fashioninfo.php"},
			{"product", "/help/api/product/product.php", "marayproducts", "/help/api/product/productinfo.php", "productshop", "/help/api/share/productsinfo.php"}};

	/** User id to the merchants collected, as "kind:id", in the order collected. */
	static final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();
	/** Merchant comments {nature, merchant_id, user_id, created, content}: the catalog's, then new ones. */
	static final List<JsonObject> comments = new ArrayList<JsonObject>();

	static void register(StandInServer server) {
		final State state = server.state;
		for (JsonElement c : state.data("comments").getAsJsonArray()) {
			comments.add(c.getAsJsonObject().deepCopy());
		}

		// The areas to filter by (top level).
		server.on("/help/api/screening/area.php", req -> {
			JsonArray areas = new JsonArray();
			for (JsonElement name : state.data("areas").getAsJsonArray()) {
				JsonObject area = new JsonObject();
				area.add("name", name);
				areas.add(area);
			}
			req.top("areas", areas);
			return new JsonObject();
		});

		for (final String[] k : KINDS) {
			// The merchants of a kind whose address names the area, sorted by lowest price
			// (low / high; no price last), a page of "end" from "start".
			server.on(k[1], req -> {
				List<JsonObject> list = new ArrayList<JsonObject>();
				String area = req.get("sort_area");
				for (JsonElement e : state.data("merchants").getAsJsonObject().getAsJsonArray(k[0])) {
					JsonObject m = e.getAsJsonObject();
					if (m.get("address").getAsString().startsWith(area)) {
						JsonObject row = m.deepCopy();
						row.remove("packages");
						row.addProperty("mCollect", collected(req.get("user_id"), k[0], m));
						list.add(row);
					}
				}
				final String sort = req.get("sort_price");
				if (sort.equals("low") || sort.equals("high")) {
					Collections.sort(list, Comparator.comparingDouble((JsonObject m) -> {
						double p = price(m);
						return Double.isNaN(p) ? Double.MAX_VALUE : sort.equals("low") ? p : -p;
					}));
				}
				JsonObject body = new JsonObject();
				body.add(k[2], State.page(list, req.num("start", 0), req.num("end", 10)));
				return body;
			});
			// One merchant with its packages (or goods), whether this user collected it,
			// and for hotels the numbers of halls and card rooms.
			server.on(k[3], req -> {
				JsonObject body = new JsonObject();
				body.add(k[4], detail(state, k[0], req.get("id"), req.get("user_id")));
				return body;
			});
			// The shop as the sharer's friends see it, with their recommend / not counts.
			server.on(k[5], req -> {
				JsonObject body = new JsonObject();
				body.add(k[4], detail(state, k[0], req.get("id"), req.get("user_id")));
				return body;
			});
		}

		// A merchant's comments, newest first, "end" from "start", and how many there are.
		server.on("/help/api/order/commentList.php", req -> {
			if (!req.get("access_token").isEmpty()) {
				state.auth(req.get("user_id"), req.get("access_token"));
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : comments) {
				if (c.get("nature").getAsString().equals(req.get("nature"))
						&& c.get("merchant_id").getAsString().equals(req.get("merchant_id"))) {
					JsonObject comment = new JsonObject();
					comment.add("user_id", c.get("user_id"));
					comment.addProperty("nick", state.nick(c.get("user_id").getAsString()));
					comment.add("created", c.get("created"));
					comment.add("content", c.get("content"));
					list.add(comment);
				}
			}
			list.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
			JsonObject body = new JsonObject();
			body.add("coments", State.page(list, req.num("start", 0), req.num("end", 10)));
			body.addProperty("num", String.valueOf(list.size()));
			return body;
		});

		// Collect (type=confirm) or uncollect (cancel) a merchant, for the signed-in user.
		server.on("/help/api/collect/collect.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			String kind = req.get("merchant_type");
			if (state.data("merchants").getAsJsonObject().get(kind) == null
					|| state.merchant(kind, req.get("merchant_id")) == null) {
				throw new Refusal("商家不存在");
			}
			String key = kind + ":" + req.get("merchant_id");
			if (req.get("type").equals("confirm")) {
				State.of(collects, me.id).add(key);
			} else if (req.get("type").equals("cancel")) {
				State.of(collects, me.id).remove(key);
			} else {
				throw new Refusal("参数错误");
			}
			return new JsonObject();
		});

		// A hotel's banquet halls / card rooms, or one of them, a row per photo.
		server.on("/help/api/hotel/hall.php", req -> rooms(state, "hall", "hall", req.get("id"), null));
		server.on("/help/api/hotel/cardroom.php", req -> rooms(state, "room", "rooms", req.get("id"), null));
		server.on("/help/api/hotel/hallinfo.php", req -> rooms(state, "hall", "hall", req.get("hotel_id"), req.get("hall_id")));
		server.on("/help/api/hotel/cardroominfo.php",
				req -> rooms(state, "room", "room", req.get("hotel_id"), req.get("cardroom_id")));

		// One package of a hotel, photo studio, planner, car rental or travel agency.
		String[][] packages = {{"hotel", "/help/api/hotel/package.php", "packages"}, {"film", "/help/api/film/package.php", "filmpkg"},
				{"plan", "/help/api/plan/package.php", "planpkg"}, {"car", "/help/api/car/package.php", "carpkg"},
				{"travel", "/help/api/travel/package.php", "travelpkg"}};
		for (final String[] p : packages) {
			server.on(p[1], req -> {
				JsonObject body = new JsonObject();
				body.add(p[2], item(state, p[0], req.get("id")));
				return body;
			});
		}

		// A product someone shared, with its recommend / not counts.
		server.on("/help/api/share/productinfo.php", req -> {
			JsonObject product = item(state, "fashion", req.get("id"));
			JsonObject body = new JsonObject();
			body.add("product", product != null ? product : item(state, "product", req.get("id")));
			return body;
		});
	}

	/** The merchants that the user collected, as "kind:id" (empty for an unknown user). */
	static Set<String> collected(String userId) {
		Set<String> set = collects.get(userId);
		return set == null ? new LinkedHashSet<String>() : set;
	}

	private static boolean collected(String userId, String kind, JsonObject m) {
		return collected(userId).contains(kind + ":" + m.get("id").getAsString());
	}

	/** The lowest price as a number, NaN when the shop gives none. */
	private static double price(JsonObject m) {
		try {
			return Double.parseDouble(m.get("min_price").getAsString());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static JsonObject detail(State state, String kind, String id, String userId) throws Refusal {
		JsonObject m = state.merchant(kind, id);
		if (m == null) {
			throw new Refusal("商家不存在");
		}
		JsonObject shop = m.deepCopy();
		shop.addProperty("mCollect", collected(userId, kind, m));
		if (kind.equals("plan") || kind.equals("car") || kind.equals("travel")) {
			shop.add("planpkg", shop.remove("packages"));
		}
		if (kind.equals("hotel")) {
			shop.addProperty("halls", rooms(state, "hall", "x", id, null).getAsJsonArray("x").size());
			shop.addProperty("rooms", rooms(state, "room", "x", id, null).getAsJsonArray("x").size());
		}
		return shop;
	}

	/** A package (or goods item) of a merchant of this kind, by its id; null when none has it. */
	private static JsonObject item(State state, String kind, String id) {
		for (JsonElement e : state.data("merchants").getAsJsonObject().getAsJsonArray(kind)) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("packages")) {
				if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
					return p.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * The hotel's halls or card rooms (data/halls.json) under key; with an item id, that item once
	 * per photo, the photo as its url.
	 */
	private static JsonObject rooms(State state, String what, String key, String hotelId, String itemId) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.data("halls").getAsJsonObject().getAsJsonArray(what)) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("hotel_id").getAsString().equals(hotelId)
					&& (itemId == null || r.get("id").getAsString().equals(itemId))) {
				JsonObject row = r.deepCopy();
				row.remove("photos");
				if (itemId == null) {
					list.add(row);
				} else {
					for (JsonElement photo : r.getAsJsonArray("photos")) {
						JsonObject shot = row.deepCopy();
						shot.add("url", photo);
						list.add(shot);
					}
				}
			}
		}
		JsonObject body = new JsonObject();
		body.add(key, list);
		return body;
	}
}
