/*
 * Sets up process-wide services when the application starts: a three-thread pool for long tasks,
 * two fonts from assets, the image loader with default settings, and the RongIM chat client with
 * two message templates and a listener. The Volley request queue is created on first use. It sends
 * each URL through a step that percent-encodes spaces and non-ASCII characters as UTF-8. Requests
 * carry tags so that they can be cancelled as a group.
 */
package com.org.dexterlabs.helpmarry.volleyframe;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.org.dexterlabs.helpmarry.tools.rong.RongListener;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageItemProvider;
import com.org.dexterlabs.helpmarry.tools.rong.message.provider.ContactNotificationMessageProvider;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用入口：请求队列、图片加载、线程池和字体
 */
public class ApplicationController extends Application {

	private static final String TAG = "VolleyPatterns";

	private RequestQueue mRequestQueue;
	/** 上传图片等耗时任务的线程池 */
	public ExecutorService pool;
	public Typeface face;
	public Typeface face_HYRUNYUANJ;

	@Override
	public void onCreate() {
		super.onCreate();
		pool = Executors.newFixedThreadPool(3);
		face = Typeface.createFromAsset(getAssets(), "fonts/face.ttf");
		face_HYRUNYUANJ = Typeface.createFromAsset(getAssets(), "fonts/HYRUNYUANJ.ttf");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
		RongIM.registerMessageTemplate(new RedPackageItemProvider());
		RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
		RongListener.init(this, this);
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack() {
				// 网址里的中文和空格按 UTF-8 百分号编码，和手机的网络库一样
				@Override
				protected HttpURLConnection createConnection(URL url) throws IOException {
					StringBuilder sb = new StringBuilder();
					String spec = url.toString();
					// The loop walks code points rather than chars, so a character outside the BMP
					// is encoded as one four-byte sequence instead of two separate surrogate
					// halves.
					for (int i = 0; i < spec.length(); i = spec.offsetByCodePoints(i, 1)) {
						int c = spec.codePointAt(i);
						// Only characters above 0x7e and the space are encoded. Other ASCII,
						// including % and reserved signs, passes through unchanged, so an already
						// encoded URL keeps its escapes. For example, a space becomes %20 and
						// U+4E2D becomes %E4%B8%AD.
						if (c > 0x7e || c == ' ') {
							for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
								// b & 0xff turns the signed byte into 0 to 255, so %02X prints two
								// hex digits rather than a negative value.
								sb.append(String.format("%%%02X", b & 0xff));
							}
						} else {
							sb.append((char) c);
						}
					}
					return super.createConnection(new URL(sb.toString()));
				}
			});
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// Requests without a tag all share the default tag, so cancelling that tag cancels all of
		// them.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If the queue was never created, nothing was ever queued, so there is nothing to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * Finds the current process's name by matching its pid in the running-process list. It returns
	 * null when that list is null or has no match.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		return null;
	}
}
