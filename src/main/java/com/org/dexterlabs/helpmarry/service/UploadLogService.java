/*
 * Requests are queued through VolleyAccess and answered asynchronously. A file is deleted only
 * when its reply parses to a JsonObject with status 0, so failed uploads remain for the next
 * start.
 */
package com.org.dexterlabs.helpmarry.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.Confing;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 上传错误日志：把 HelpMarry/log 下的日志文件逐个上传（Confing.UPLOADLOG），上传成功的删除
 */
public class UploadLogService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// listFiles returns null when the folder is missing or is not a directory, which skips all
		// work.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "HelpMarry/log").listFiles();
		if (logs != null) {
			VolleyAccess voll = new VolleyAccess(this, getApplication());
			// log is final so that each response callback deletes the file it was sent for.
			for (final File log : logs) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("log", read(log));
				voll.loadPostStr(Confing.UPLOADLOG + Util.getUserID(this), "upload_log_tag",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								JsonObject js = new Gson().fromJson(response, JsonObject.class);
								if (js != null && js.getStatus() == 0) {
									log.delete();
								}
							}
						}, map);
			}
		}
		// Called right after queuing; at this point the requests have only been queued, not
		// finished.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/**
	 * Reads the whole file into a buffer sized by its length and decodes it with the platform
	 * default charset. On IOException the stack trace is printed and the buffer is still returned
	 * as a string.
	 */
	private static String read(File file) {
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(data);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
