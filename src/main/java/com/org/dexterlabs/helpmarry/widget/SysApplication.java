/*
 * Keeps one registry of open activities in four separate groups, so that a whole group can be
 * closed in one call. Screens register themselves through the add methods. Each exit method
 * finishes every activity of its group and empties it, leaving the other groups untouched. The
 * single instance is created on the first getInstance call.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的页面，用来一次关闭一组页面
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();
	private List<Activity> daiKuanActivities = new LinkedList<Activity>();
	private List<Activity> systemChatActivities = new LinkedList<Activity>();
	private List<Activity> writeStoryActivities = new LinkedList<Activity>();

	/**
	 * This is synchronized so that two threads calling it first cannot create two instances.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void addDaiKuaiActivity(Activity activity) {
		daiKuanActivities.add(activity);
	}

	public void addSystemChatActivity(Activity activity) {
		systemChatActivities.add(activity);
	}

	public void addWriteStoryActivity(Activity activity) {
		writeStoryActivities.add(activity);
	}

	/** 关闭登录、注册一组页面 */
	public void exit() {
		finish(activities);
	}

	/** 关闭贷款申请的页面 */
	public void exitDaiKuanActivity() {
		finish(daiKuanActivities);
	}

	public void exitSystemChatActivity() {
		finish(systemChatActivities);
	}

	public void exitWriteStoryActivity() {
		finish(writeStoryActivities);
	}

	private void finish(List<Activity> list) {
		for (Activity activity : list) {
			activity.finish();
		}
		// Clearing after finishing means a second exit of the same group finishes nothing again
		// and no longer holds the finished activities.
		list.clear();
	}
}
