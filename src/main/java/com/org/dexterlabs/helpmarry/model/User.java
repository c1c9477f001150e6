/*
 * Read-only user record holding an id, a mobile number and a nick.
 */
package com.org.dexterlabs.helpmarry.model;

public class User {
	private String id;
	private String mobile;
	private String nick;

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}
}
