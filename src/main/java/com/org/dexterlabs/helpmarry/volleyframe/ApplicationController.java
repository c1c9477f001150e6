package com.org.dexterlabs.helpmarry.volleyframe;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.org.dexterlabs.helpmarry.tools.rong.RongListener;
import com.org.dexterlabs.helpmarry.tools.rong.message.RedPackageItemProvider;
import com.org.dexterlabs.helpmarry.tools.rong.message.provider.ContactNotificationMessageProvider;

import io.rong.imkit.RongIM;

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
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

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
