/*
 * Read-only record of a person's name, phone number and reason text.
 */
package com.org.dexterlabs.helpmarry.model;

public class RecommendPeople {
	private String name;
	private String tel;
	private String why;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getWhy() {
		return why;
	}
}
