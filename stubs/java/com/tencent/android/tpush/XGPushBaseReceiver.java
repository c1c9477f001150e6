/*
 * Stand-in for the Tencent XG push SDK's receiver base (com.tencent.android.tpush). A push is a
 * broadcast to the app's receiver (a subclass registered in the app's manifest for these actions;
 * XGPushManager sends a PUSH_MESSAGE one for each push to the bound account):
 *   "com.tencent.android.tpush.action.PUSH_MESSAGE" with extra "custom_content" (the message's
 *       custom JSON)                                        -> onTextMessage
 *   "com.tencent.android.tpush.action.NOTIFICATION_SHOWED" with extra "content" (the shown text)
 *                                                           -> onNotifactionShowedResult
 *   "com.tencent.android.tpush.action.NOTIFICATION_CLICKED" -> onNotifactionClickedResult
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_PUSH_MESSAGE.equals(action))
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		else if (ACTION_NOTIFICATION_SHOWED.equals(action))
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra(EXTRA_CONTENT)));
		else if (ACTION_NOTIFICATION_CLICKED.equals(action))
			onNotifactionClickedResult(context, new XGPushClickedResult());
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
