/*
 * Holds one dress-shop listing with contact, location, price range, description, like counts, a
 * collect flag and a list of Fashion products, all read-only. It is not Serializable, and its
 * prices are strings rather than the ints used in Hotel, Films and Plan.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;

public class MarrayDressShop {
	private String id;
	private String name;
	private String url;
	private String address;
	private String tel;
	private String lat;
	private String lng;
	private String min_price;
	private String max_price;
	private String authentication;
	private String intro;
	private int like;
	private int nolike;
	private boolean mCollect;
	/**
	 * Although it is named packages, this list holds Fashion items, which are Parcelable.
	 */
	private ArrayList<Fashion> packages;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMin_price() {
		return min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public String getAuthentication() {
		return authentication;
	}

	public String getIntro() {
		return intro;
	}

	public int getLike() {
		return like;
	}

	public int getNolike() {
		return nolike;
	}

	public boolean ismCollect() {
		return mCollect;
	}

	public ArrayList<Fashion> getPackages() {
		return packages;
	}
}
