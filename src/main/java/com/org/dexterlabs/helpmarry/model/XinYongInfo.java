/*
 * Mutable XinYongInfo record: a user id, a created string, and a prepare flag that defaults to
 * false.
 */
package com.org.dexterlabs.helpmarry.model;

public class XinYongInfo {
	private String user_id;
	private String created;
	private boolean prepare;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public boolean isPrepare() {
		return prepare;
	}

	public void setPrepare(boolean prepare) {
		this.prepare = prepare;
	}
}
