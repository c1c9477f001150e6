/*
 * The download runs on its own thread, so onStartCommand returns at once. Each start keeps its own
 * startId, so stopSelf(startId) ends the service only after the newest request has finished.
 */
package com.org.dexterlabs.helpmarry.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包（extra url、apkName），下载完成后把文件路径（filePath）广播给UploadReceiver安装
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final String apkName = intent.getStringExtra("apkName");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An existing file of the same name is overwritten by FileOutputStream.
				File file = new File(Environment.getExternalStorageDirectory(), apkName);
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new URL(url).openStream();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// read returns -1 at end of stream, which ends the loop.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					Intent done = new Intent(UpdateService.this, UploadReceiver.class);
					done.putExtra("filePath", Uri.fromFile(file).toString());
					sendBroadcast(done);
				} catch (Exception e) {
					Log.i("message", "update download failed--->" + e);
					closeQuietly(out);
					closeQuietly(in);
					// Removes the partly written file so no incomplete download remains.
					file.delete();
				} finally {
					closeQuietly(out);
					closeQuietly(in);
				}
				// Reached after success or failure; the service stops only if no newer start
				// request has arrived.
				stopSelf(startId);
			}
		}).start();
		// The system does not restart the service if it is killed mid-download.
		return START_NOT_STICKY;
	}

	/**
	 * Closes a stream, skipping null and ignoring any close error.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
