/*
 * Opens the dialer prefilled with tel without placing the call; FLAG_ACTIVITY_NEW_TASK lets a
 * non-Activity context start it.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打商家电话：打开系统拨号界面并填好号码
 */
public class CallPhone {

	public static void call(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
