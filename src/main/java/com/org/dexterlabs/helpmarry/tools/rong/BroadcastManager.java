/*
 * Wraps LocalBroadcastManager in a process-wide singleton and keeps at most one receiver per
 * action name. A later registration under the same action replaces the earlier one. Broadcasts
 * carry only the action string.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播：按名字注册、发送、注销
 */
public class BroadcastManager {

	private static BroadcastManager instance;
	private LocalBroadcastManager manager;
	private Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();

	private BroadcastManager(Context context) {
		// The application context keeps the singleton from holding on to the first caller's
		// activity.
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	public static synchronized BroadcastManager getInstance(Context context) {
		if (instance == null) {
			instance = new BroadcastManager(context);
		}
		return instance;
	}

	public void addAction(String action, BroadcastReceiver receiver) {
		// Unregistering any previous receiver first keeps the map and the actual registrations in
		// step when an action name is reused.
		destroy(action);
		receivers.put(action, receiver);
		manager.registerReceiver(receiver, new IntentFilter(action));
	}

	public void sendBroadcast(String action) {
		manager.sendBroadcast(new Intent(action));
	}

	public void destroy(String action) {
		BroadcastReceiver receiver = receivers.remove(action);
		if (receiver != null) {
			manager.unregisterReceiver(receiver);
		}
	}
}
