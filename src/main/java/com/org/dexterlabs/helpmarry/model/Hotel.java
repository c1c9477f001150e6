/*
 * Holds one hotel listing with contact, location, int price range, table capacity, description,
 * deposit, hall and room counts, like counts, a collect flag and its Packages. It is Serializable
 * because Package parcels its hotel list with writeList, so any field added here must be
 * serializable too. Unlike Films and Plan, most fields have setters; tel, intro, deposit,
 * deposit_type, halls, rooms, like, nolike and packages are read-only.
 */
package com.org.dexterlabs.helpmarry.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Hotel implements Serializable {
	private String id;
	private String name;
	private String url;
	private String address;
	private String tel;
	/**
	 * Coordinates are strings, and setLat and setLng store whatever text they are given without
	 * checking it.
	 */
	private String lat;
	private String lng;
	private int min_price;
	private int max_price;
	private int max_table;
	private String authentication;
	private String intro;
	private String deposit;
	private String deposit_type;
	/**
	 * halls and rooms are plain int counts with getters only.
	 */
	private int halls;
	private int rooms;
	private int like;
	private int nolike;
	/**
	 * setmCollect toggles only this flag and leaves every other field unchanged.
	 */
	private boolean mCollect;
	/**
	 * The Packages entries are also Serializable, and that is how they travel when a Hotel is
	 * carried inside a Package.
	 */
	private ArrayList<Packages> packages;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getMin_price() {
		return min_price;
	}

	public void setMin_price(int min_price) {
		this.min_price = min_price;
	}

	public int getMax_price() {
		return max_price;
	}

	public void setMax_price(int max_price) {
		this.max_price = max_price;
	}

	public int getMax_table() {
		return max_table;
	}

	public void setMax_table(int max_table) {
		this.max_table = max_table;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getIntro() {
		return intro;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getDeposit_type() {
		return deposit_type;
	}

	public int getHalls() {
		return halls;
	}

	public int getRooms() {
		return rooms;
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

	public void setmCollect(boolean mCollect) {
		this.mCollect = mCollect;
	}

	public ArrayList<Packages> getPackages() {
		return packages;
	}
}
