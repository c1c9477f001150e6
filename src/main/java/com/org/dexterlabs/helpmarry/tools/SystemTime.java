/*
 * Current local time as yyyy-MM-dd HH:mm, with minutes but no seconds.
 */
package com.org.dexterlabs.helpmarry.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统当前时间
 */
public class SystemTime {

	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
