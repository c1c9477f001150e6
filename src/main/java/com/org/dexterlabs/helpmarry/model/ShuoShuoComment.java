/*
 * Mutable pair of a name and a content string for one ShuoShuoComment.
 */
package com.org.dexterlabs.helpmarry.model;

public class ShuoShuoComment {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
