package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrder;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.activity.product.ProductFiveList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.OrderApi;
import standin.State;

/** What the order area's tests share: starting screens as their callers do, results, the cart. */
abstract class OrderTest extends AppTest {

	/** The activity created from the intent, once its requests are answered. */
	<T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** From the main page: the my tab, then 我的订单. */
	MyOrder myOrders() {
		MainPageActivity main = start(MainPageActivity.class, new Intent());
		click(main, R.id.rb_my);
		click(main, R.id.rel_appointment);
		return next(main, MyOrder.class);
	}

	/** From the main page: a category of the help tab, then its first merchant. */
	HotelDetailActivity merchant(int category) {
		MainPageActivity main = start(MainPageActivity.class, new Intent());
		click(main, category);
		ProductFiveList list = next(main, ProductFiveList.class);
		((ListView) list.findViewById(R.id.product_listview)).performItemClick(null, 0, 0);
		return next(list, HotelDetailActivity.class);
	}

	/** The activity that from started last, created from the intent that from built. */
	<T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Hands the result that child set (it finished) back to from, which started it for a result. */
	void returnTo(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** A copy of the user's orders on the stand-in, oldest first (its JSON classes are outside the sandbox). */
	static List<JsonObject> orders(State.Account account) {
		List<JsonObject> copy = new ArrayList<JsonObject>();
		synchronized (server.state) {
			for (Object order : (List<?>) OrderApi.orders.get(account.id)) {
				copy.add(JsonParser.parseString(order.toString()).getAsJsonObject());
			}
		}
		return copy;
	}

	/** Sets a field of the user's first order on the stand-in. */
	static void setOrder(State.Account account, String key, Object value) throws Exception {
		synchronized (server.state) {
			Object order = ((List<?>) OrderApi.orders.get(account.id)).get(0);
			order.getClass().getMethod("addProperty", String.class, value instanceof String ? String.class : Number.class)
					.invoke(order, key, value);
		}
	}

	/** Calls the stand-in as the app would (user id and token of a), the parameters in pairs; the order placed or null. */
	static JsonObject call(State.Account a, String path, String... params) throws Exception {
		StringBuilder url = new StringBuilder("https://api.example" + path + "?user_id=" + a.id + "&access_token=" + a.token);
		for (int i = 0; i < params.length; i += 2) {
			url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			JsonObject answer = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
			JsonObject body = answer.getAsJsonObject("body");
			return body.has("orders") ? body.getAsJsonArray("orders").get(0).getAsJsonObject() : null;
		}
	}

	/** Puts a product into the user's cart through the stand-in's cart endpoint. */
	static void addToCart(State.Account a, String type, String id, String color, String size, int amount) throws Exception {
		call(a, "/help/api/shoppingCart/card.php", "product_id", id, "product_type", type, "product_color", color,
				"product_size", size, "amount", String.valueOf(amount), "type", "confirm");
	}
}
