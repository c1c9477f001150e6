/*
 * Mutable Story record with ids, title, content, URL, creation text, nick, user id, praise and
 * status counts, a sta string and image URLs.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;

public class Story {
	private String id;
	/**
	 * Only readable: nothing in this class assigns story_id, and the same holds for sta.
	 */
	private String story_id;
	private String title;
	private String content;
	private String url;
	private String created;
	private String nick;
	private String user_id;
	/**
	 * praise and status are ints, so they read 0 when never set.
	 */
	private int praise;
	private int status;
	private String sta;
	private ArrayList<String> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStory_id() {
		return story_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSta() {
		return sta;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * Stores the passed list reference rather than a copy.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
