/*
 * Stand-in for the Tencent XG push SDK's XGPushManager (com.tencent.android.tpush) and its push
 * service: registerPush binds the device to an account and answers its callback, on the main
 * thread, with this device's token (a random UUID made once per process). From then on a thread
 * fetches the account's pushes from the backend stand-in (http://localhost/xg/pushes, every half
 * second) and delivers each as a broadcast to the app's receiver (see XGPushBaseReceiver), until
 * the "*" unbind or the binding of another account.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

public class XGPushManager {
	private static final String TOKEN = UUID.randomUUID().toString();
	private static Thread delivery;

	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		bind(context.getApplicationContext(), account);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(TOKEN, 0);
				}
			});
		}
	}

	/** Ends the delivery to the bound account (waiting for it), then starts one for account unless it is "*". */
	private static synchronized void bind(final Context app, final String account) {
		if (delivery != null) {
			delivery.interrupt();
			try {
				delivery.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			delivery = null;
		}
		if ("*".equals(account))
			return;
		delivery = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						JSONArray pushes = fetch(account);
						for (int i = 0; i < pushes.length(); i++)
							deliver(app, pushes.getString(i));
					} catch (IOException | JSONException e) {
						// the backend stand-in didn't answer: asked again next time
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "XG push " + account);
		delivery.setDaemon(true);
		delivery.start();
	}

	/** The pushes that the backend stand-in holds for the account (it then holds them no more). */
	private static JSONArray fetch(String account) throws IOException, JSONException {
		try (InputStream in = new URL("http://localhost/xg/pushes?account=" + URLEncoder.encode(account, "UTF-8")).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("body").getJSONArray("pushes");
		}
	}

	private static void deliver(final Context app, final String customContent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
						.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
			}
		});
	}
}
