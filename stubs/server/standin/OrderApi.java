// Stand-in for the app's backend (the wedding-app server): goods, the cart, service and product
// orders, their payment (billing: always answered unpaid), cancel, comment, refund, the accessory shop.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints of one area of the app. */
public class OrderApi {

	/** Cart items (model.ShoppingCart fields) by user id. */
	public static final Map<String, List<JsonObject>> carts = new HashMap<String, List<JsonObject>>();
	/** Orders (model.Order and model.HelpOrder fields) by user id, newest last. */
	public static final Map<String, List<JsonObject>> orders = new HashMap<String, List<JsonObject>>();
	static final List<String> SERVICES = Arrays.asList("hotel", "film", "travel", "plan", "car");
	static final List<String> GOODS = Arrays.asList("fashion", "product");
	private static int lastId = 0;

	static void register(StandInServer server) {
		final State state = server.state;

		// A product of a dress shop or a goods shop; an unknown id answers an empty body.
		server.on("/help/api/fashion/package.php", req -> goods(state, "fashionpkg", "fashion", req.get("id")));
		server.on("/help/api/product/package.php", req -> goods(state, "productpkg", "product", req.get("id")));

		// The accessory shop's lists, start and page size.
		server.on("/help/api/product/fashion.php", req -> page("fashion", all(state, "fashion"), req));
		server.on("/help/api/product/jewelry.php", req -> page("jewelry", state.data("jewelry").getAsJsonArray(), req));
		server.on("/help/api/product/candy.php", req -> page("candy", all(state, "product"), req));

		// Add (confirm) a product to the cart, the same choice adding up, or remove (cancel) it.
		server.on("/help/api/shoppingCart/card.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			List<JsonObject> cart = list(carts, a.id);
			JsonObject item = null;
			for (JsonObject c : cart) {
				if (c.get("product_type").getAsString().equals(req.get("product_type"))
						&& c.get("product_id").getAsString().equals(req.get("product_id"))
						&& c.get("product_color").getAsString().equals(req.get("product_color"))
						&& c.get("product_size").getAsString().equals(req.get("product_size"))) {
					item = c;
				}
			}
			if (req.get("type").equals("cancel")) {
				if (item == null) {
					throw new Refusal("购物车中没有该商品");
				}
				cart.remove(item);
				req.message("已删除");
				return null;
			}
			JsonObject product = product(state, req.get("product_type"), req.get("product_id"));
			int amount = req.num("amount", 0);
			if (!req.get("type").equals("confirm") || product == null || amount < 1) {
				throw new Refusal("商品信息错误");
			}
			if (item == null) {
				item = new JsonObject();
				item.addProperty("id", String.valueOf(++lastId));
				item.addProperty("title", product.get("title").getAsString());
				item.addProperty("product_id", product.get("id").getAsString());
				item.addProperty("merchant_id", shop(req.get("product_type"), product));
				item.addProperty("user_id", a.id);
				item.addProperty("product_type", req.get("product_type"));
				item.addProperty("product_color", req.get("product_color"));
				item.addProperty("product_size", req.get("product_size"));
				item.addProperty("amount", 0);
				item.addProperty("now_price", product.get("now_price").getAsDouble());
				item.addProperty("url", product.getAsJsonArray("cover").get(0).getAsString());
				item.addProperty("mail", product.get("mail").getAsString());
				item.addProperty("freight", product.get("freight").getAsString());
				cart.add(item);
			}
			item.addProperty("amount", item.get("amount").getAsInt() + amount);
			req.message("加入购物车成功");
			return null;
		});

		// The user's cart.
		server.on("/help/api/shoppingCart/list.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject body = new JsonObject();
			body.add("products", array(list(carts, a.id)));
			return body;
		});

		// HELPPAY: places a service order (a package of a merchant), or pays one (order_id).
		server.on("/help/api/alipay/helpPay.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			pay(a, req);
			String nature = req.get("nature");
			JsonObject shop = SERVICES.contains(nature) ? state.merchant(nature, req.get("merchant_id")) : null;
			JsonObject pkg = null;
			for (JsonElement e : shop == null ? new JsonArray() : shop.getAsJsonArray("packages")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(req.get("package_id"))) {
					pkg = e.getAsJsonObject();
				}
			}
			int amount = req.num("amount", 0);
			if (pkg == null || amount < 1) {
				throw new Refusal("套餐信息错误");
			}
			if (req.get("contact").trim().isEmpty() || req.get("phone").trim().isEmpty()) {
				throw new Refusal("请填写联系人");
			}
			double price = pkg.get("price").getAsDouble();
			JsonObject order = order(a, nature, shop.get("id").getAsString(), pkg.get("name").getAsString(),
					shop.get("url").getAsString(), "", "", price, amount, price * amount);
			order.addProperty("contact", req.get("contact"));
			order.addProperty("phone", req.get("phone"));
			order.addProperty("remarks", req.get("remarks"));
			req.message("订单已提交，待付款");
			JsonObject body = new JsonObject();
			body.add("orders", array(Arrays.asList(order)));
			return body;
		});

		// MOREPAY: places one product order per item (products: the items as JSON), or pays one (order_id).
		server.on("/help/api/alipay/productPay.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			pay(a, req);
			if (req.get("name").isEmpty() || req.get("phone").isEmpty() || req.get("address").isEmpty()) {
				throw new Refusal("请完善收货人信息");
			}
			JsonArray items;
			try {
				items = JsonParser.parseString(req.get("products")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new Refusal("商品信息错误");
			}
			List<JsonObject> placed = new ArrayList<JsonObject>();
			for (JsonElement e : items) {
				JsonObject item = e.getAsJsonObject();
				String type = item.has("product_type") ? item.get("product_type").getAsString() : "";
				JsonObject product = product(state, type, item.has("product_id") ? item.get("product_id").getAsString() : "");
				int amount = item.has("amount") ? item.get("amount").getAsInt() : 0;
				if (product == null || amount < 1) {
					throw new Refusal("商品信息错误");
				}
				double price = product.get("now_price").getAsDouble();
				String freight = product.get("freight").getAsString();
				double total = price * amount + (freight.isEmpty() ? 0 : Double.parseDouble(freight));
				placed.add(order(a, type, shop(type, product), product.get("title").getAsString(),
						product.get("url").getAsString(), text(item, "product_color"), text(item, "product_size"), price, amount, total));
			}
			if (placed.isEmpty()) {
				throw new Refusal("请选择商品");
			}
			for (JsonObject order : placed) {
				order.addProperty("address", req.get("name") + " " + req.get("phone") + " " + req.get("address"));
			}
			req.message("订单已提交，待付款");
			JsonObject body = new JsonObject();
			body.add("orders", array(placed));
			return body;
		});

		// MYORDERLIST: the user's service or product orders, of one nature when given.
		server.on("/help/api/order/help.php", req -> orderList(state, req, SERVICES));
		server.on("/help/api/order/product.php", req -> orderList(state, req, GOODS));

		// DELECTORDER: an unpaid order is cancelled (removed).
		server.on("/help/api/order/cancel.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject order = find(a, req.get("id"));
			if (!order.get("pay_status").getAsString().equals("待付款")) {
				throw new Refusal("该订单不能取消");
			}
			list(orders, a.id).remove(order);
			req.message("订单已取消");
			return null;
		});

		// A comment on a completed order that may be commented, 1 to 200 characters.
		server.on("/help/api/order/comment.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject order = find(a, req.get("order_id"));
			if (!order.get("pay_status").getAsString().equals("交易成功") || order.get("commentStatus").getAsInt() != 1) {
				throw new Refusal("该订单不能评论");
			}
			int length = req.get("content").trim().length();
			if (length < 1 || length > 200) {
				throw new Refusal("评论内容应为1-200字");
			}
			order.addProperty("comment", req.get("content"));
			order.addProperty("commentStatus", 2);
			req.message("评论成功");
			return null;
		});

		// A refund request for a completed order.
		server.on("/help/api/refund/refund.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject order = find(a, req.get("order_id"));
			if (!order.get("pay_status").getAsString().equals("交易成功")) {
				throw new Refusal("该订单不能退款");
			}
			order.addProperty("pay_status", "申请退款中");
			order.addProperty("refund_type", req.get("type"));
			req.message("退款申请已提交");
			return null;
		});
	}

	/** Paying an order: the payment never completes here, so the order stays unpaid. */
	private static void pay(State.Account a, Req req) throws Refusal {
		if (!req.get("order_id").isEmpty()) {
			find(a, req.get("order_id"));
			throw new Refusal("支付未完成，订单仍为待付款");
		}
	}

	private static JsonObject order(State.Account a, String nature, String merchantId, String name, String url, String color,
			String size, double price, int amount, double total) {
		JsonObject order = new JsonObject();
		order.addProperty("id", String.valueOf(++lastId));
		order.addProperty("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + lastId);
		order.addProperty("name", name);
		order.addProperty("url", url);
		order.addProperty("merchant_id", merchantId);
		order.addProperty("type", nature);
		order.addProperty("product_color", color);
		order.addProperty("product_size", size);
		order.addProperty("now_price", GOODS.contains(nature) ? String.format("%.2f", price) : "");
		order.addProperty("price", String.format("%.2f", price));
		order.addProperty("tradeAmount", String.format("%.2f", total));
		order.addProperty("amount", String.valueOf(amount));
		order.addProperty("pay_status", "待付款");
		order.addProperty("commentStatus", 0);
		order.addProperty("created", State.now());
		list(orders, a.id).add(order);
		return order;
	}

	private static JsonObject orderList(State state, Req req, List<String> natures) throws Refusal {
		State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : list(orders, a.id)) {
			String nature = o.get("type").getAsString();
			if (natures.contains(nature) && (req.get("nature").isEmpty() || req.get("nature").equals(nature))) {
				mine.add(0, o);
			}
		}
		JsonArray page = State.page(mine, req.num("start", 0), req.num("end", 100));
		JsonObject body = new JsonObject();
		body.add("orders", page);
		body.add("orderlist", page);
		return body;
	}

	private static JsonObject find(State.Account a, String id) throws Refusal {
		for (JsonObject o : list(orders, a.id)) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		throw new Refusal("订单不存在");
	}

	/** Every product of the shops of this kind (fashion or product). */
	private static List<JsonObject> all(State state, String kind) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement shop : state.data("merchants").getAsJsonObject().getAsJsonArray(kind)) {
			for (JsonElement p : shop.getAsJsonObject().getAsJsonArray("packages")) {
				all.add(p.getAsJsonObject());
			}
		}
		return all;
	}

	private static JsonObject product(State state, String kind, String id) {
		if (!GOODS.contains(kind)) {
			return null;
		}
		for (JsonObject p : all(state, kind)) {
			if (p.get("id").getAsString().equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String shop(String kind, JsonObject product) {
		return product.get(kind.equals("fashion") ? "fashion_id" : "product_id").getAsString();
	}

	private static JsonObject goods(State state, String key, String kind, String id) {
		JsonObject body = new JsonObject();
		JsonObject product = product(state, kind, id);
		if (product != null) {
			body.add(key, product);
		}
		return body;
	}

	private static JsonObject page(String key, Iterable<? extends JsonElement> items, Req req) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : items) {
			list.add(e);
		}
		JsonObject body = new JsonObject();
		body.add(key, State.page(list, req.num("start", 0), req.num("end", 20)));
		return body;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonArray array(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject o : items) {
			array.add(o);
		}
		return array;
	}

	static List<JsonObject> list(Map<String, List<JsonObject>> map, String userId) {
		List<JsonObject> list = map.get(userId);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			map.put(userId, list);
		}
		return list;
	}
}
