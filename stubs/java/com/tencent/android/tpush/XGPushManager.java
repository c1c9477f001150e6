/*
 * Stand-in for the Tencent XG push SDK's XGPushManager (com.tencent.android.tpush): registerPush
 * binds the device to an account ("*" unbinds) and answers its callback, on the main thread, with
 * this device's token (a random UUID made once per process). Pushes themselves arrive as
 * broadcasts: see XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	private static final String TOKEN = UUID.randomUUID().toString();

	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(TOKEN, 0);
				}
			});
		}
	}
}
