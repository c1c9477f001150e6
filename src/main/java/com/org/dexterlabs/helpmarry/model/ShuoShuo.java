/*
 * Mutable holder for one ShuoShuo: a name, time text, header URL, content, a list of image URLs
 * and a list of ShuoShuoComment.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;

public class ShuoShuo {
	private String name;
	private String time;
	private String headerUrl;
	private String content;
	private ArrayList<String> images;
	private ArrayList<ShuoShuoComment> shuoShuoComments;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes made through either reference are
	 * shared.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public ArrayList<ShuoShuoComment> getShuoShuoComments() {
		return shuoShuoComments;
	}

	public void setShuoShuoComments(ArrayList<ShuoShuoComment> shuoShuoComments) {
		this.shuoShuoComments = shuoShuoComments;
	}
}
