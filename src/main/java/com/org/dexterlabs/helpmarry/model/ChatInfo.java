/*
 * Mutable record with time, avatar url (header_url), name, content, url, type and activity_type.
 * It can be built empty and filled by setters, or set all at once through the seven-argument
 * constructor.
 */
package com.org.dexterlabs.helpmarry.model;

public class ChatInfo {
	private String time;
	private String header_url;
	private String name;
	private String content;
	private String url;
	private String type;
	private String activity_type;

	public ChatInfo() {
	}

	/**
	 * All seven parameters are Strings, so swapped arguments compile without error; order follows
	 * the field declarations.
	 */
	public ChatInfo(String time, String header_url, String name, String content, String url, String type, String activity_type) {
		this.time = time;
		this.header_url = header_url;
		this.name = name;
		this.content = content;
		this.url = url;
		this.type = type;
		this.activity_type = activity_type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeader_url() {
		return header_url;
	}

	public void setHeader_url(String header_url) {
		this.header_url = header_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
}
