/*
 * Read-only wedding record of an id, wife and husband names, and a day string.
 */
package com.org.dexterlabs.helpmarry.model;

public class Wedding {
	private String id;
	private String wife;
	private String husband;
	private String day;

	public String getId() {
		return id;
	}

	public String getWife() {
		return wife;
	}

	public String getHusband() {
		return husband;
	}

	public String getDay() {
		return day;
	}
}
