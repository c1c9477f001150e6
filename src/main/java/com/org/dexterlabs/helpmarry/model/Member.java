/*
 * Read-only chat member with a user id and nickname; JsonObject lists these under getChatUser.
 */
package com.org.dexterlabs.helpmarry.model;

public class Member {
	private String user_id;
	private String nick;

	public String getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}
}
