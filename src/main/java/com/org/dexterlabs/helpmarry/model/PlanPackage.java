/*
 * Read-only package record with id, name, image url, intro, a price string and a list of photo
 * strings; it implements neither Parcelable nor Serializable.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;

public class PlanPackage {
	private String id;
	private String name;
	private String url;
	private String intro;
	private String price;
	private ArrayList<String> photos;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIntro() {
		return intro;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}
}
