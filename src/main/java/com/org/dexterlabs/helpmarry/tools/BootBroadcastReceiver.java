/*
 * Starts UploadLogService on every broadcast this receiver gets, without checking the intent
 * action, then writes an info log line.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.org.dexterlabs.helpmarry.service.UploadLogService;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, UploadLogService.class);
		context.startService(service);
		Log.i("service", "开机自动服务自动启动.....");
	}
}
