/*
 * Read-only comment on a merchant: author id, nickname, creation time and text, all strings with
 * getters only.
 */
package com.org.dexterlabs.helpmarry.model;

public class MerchantComment {
	private String user_id;
	private String nick;
	private String created;
	private String content;

	public String getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public String getCreated() {
		return created;
	}

	public String getContent() {
		return content;
	}
}
