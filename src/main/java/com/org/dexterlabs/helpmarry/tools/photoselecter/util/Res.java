/*
 * Stores the application context rather than the caller's, so the static field does not retain an
 * activity.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

import android.content.Context;

/**
 * 图片选择用到的资源所在的上下文
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
