/*
 * Read-only pair of a user id and a price string.
 */
package com.org.dexterlabs.helpmarry.model;

public class RedEnvelopeModel {
	private String user_id;
	private String price;

	public String getUser_id() {
		return user_id;
	}

	public String getPrice() {
		return price;
	}
}
