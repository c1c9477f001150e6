package com.org.dexterlabs.helpmarry.model;

import java.util.Calendar;
import java.util.Locale;

/**
 * A moment split into calendar fields, as Util.getThisTime() hands it out. The month counts from 0
 * like Calendar.MONTH; toString() gives the digits yyyyMMddHHmmss (used in file names).
 */
public class MyTime {
	private int year;
	private int month;
	private int day;
	private int week;
	private int dayOfYear;
	private int hour;
	private int minute;
	private int second;

	public MyTime(Calendar calendar) {
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.week = calendar.get(Calendar.DAY_OF_WEEK);
		this.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		this.second = calendar.get(Calendar.SECOND);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getWeek() {
		return week;
	}

	public int getDayOfYear() {
		return dayOfYear;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, month + 1, day, hour, minute, second);
	}
}
