/*
 * Read-only record of one entry in Body's activity list: creation time, image url, title, content,
 * act_url, type and activity_type.
 */
package com.org.dexterlabs.helpmarry.model;

public class Chat {
	private String created;
	private String url;
	private String title;
	private String content;
	private String act_url;
	private String type;
	private String activity_type;

	public String getCreated() {
		return created;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAct_url() {
		return act_url;
	}

	public String getType() {
		return type;
	}

	public String getActivity_type() {
		return activity_type;
	}
}
