/*
 * Process-wide static holders: a shared list of Activity objects and a number that starts at 9.
 */
package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户记录保存对象
 * 
 *
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 9;
}
