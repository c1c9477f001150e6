/*
 * Stand-in for the RongCloud IM kit's RongContext (io.rong.imkit): the application Context that
 * the kit hands to the app's input plugins. RongIM.init(Context) creates it; before that
 * getInstance() is null.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	public static RongContext getInstance() {
		return instance;
	}
}
