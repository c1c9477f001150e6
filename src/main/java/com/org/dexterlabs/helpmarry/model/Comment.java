/*
 * Comment record whose id, user id, nickname, creation time and content are read-only, plus an int
 * tag, the only field with a setter.
 */
package com.org.dexterlabs.helpmarry.model;

public class Comment {
	private String id;
	private String user_id;
	private String nick;
	private String created;
	private String content;
	/**
	 * Defaults to 0 until setTag is called; this class gives the value no meaning of its own.
	 */
	private int tag;

	public String getId() {
		return id;
	}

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

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
