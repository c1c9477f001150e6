/*
 * Shows a short toast with the given text on the given context.
 */
package com.org.dexterlabs.helpmarry.tools.rong;

import android.content.Context;
import android.widget.Toast;

/**
 * 聊天页面的短提示
 */
public class NToast {

	public static void shortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
