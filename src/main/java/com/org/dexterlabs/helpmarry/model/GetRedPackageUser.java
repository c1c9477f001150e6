/*
 * Mutable record of one user entry with id, nickname, price and creation time, all strings with
 * getters and setters; JsonObject returns a list of these from getBonusGoInfo.
 */
package com.org.dexterlabs.helpmarry.model;

public class GetRedPackageUser {
	private String user_id;
	private String nick;
	private String price;
	private String created;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
