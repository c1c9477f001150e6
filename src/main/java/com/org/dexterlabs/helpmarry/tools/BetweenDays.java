/*
 * Gives whole days from one yyyy-MM-dd string to another: negative if to is earlier, and 0 if
 * either string fails to parse.
 */
package com.org.dexterlabs.helpmarry.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 两个日期（年-月-日）之间相差的天数
 */
public class BetweenDays {

	public static int daysBetween(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long start = format.parse(from).getTime();
			long end = format.parse(to).getTime();
			// Rounding absorbs daylight-saving hours, so 2588400000 ms (one hour short of 30 days)
			// still gives 30.
			return (int) Math.round((end - start) / (1000.0 * 60 * 60 * 24));
		} catch (ParseException e) {
			return 0;
		}
	}
}
