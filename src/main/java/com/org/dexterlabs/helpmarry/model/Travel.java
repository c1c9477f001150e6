/*
 * Read-only Travel record with contact, location, price range, deposit, like counts, a collect
 * flag and two TravelPkg lists. It implements Serializable, and TravelPkg and Ways do too, so the
 * whole object graph can go through Java serialization.
 */
package com.org.dexterlabs.helpmarry.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Travel implements Serializable {
	private String id;
	private String name;
	private String url;
	private String address;
	private String tel;
	/**
	 * lat and lng are strings, not numbers.
	 */
	private String lat;
	private String lng;
	/**
	 * Price bounds are ints, unlike TravelPkg.price, which is a double.
	 */
	private int min_price;
	private int max_price;
	private String authentication;
	private String intro;
	private String deposit;
	private String deposit_type;
	private int like;
	private int nolike;
	/**
	 * Read through ismCollect; false when never set.
	 */
	private boolean mCollect;
	private ArrayList<TravelPkg> planpkg;
	private ArrayList<TravelPkg> packages;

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

	public int getMin_price() {
		return min_price;
	}

	public int getMax_price() {
		return max_price;
	}

	public String getAuthentication() {
		return authentication;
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

	public int getLike() {
		return like;
	}

	public int getNolike() {
		return nolike;
	}

	public boolean ismCollect() {
		return mCollect;
	}

	public ArrayList<TravelPkg> getPlanpkg() {
		return planpkg;
	}

	public ArrayList<TravelPkg> getPackages() {
		return packages;
	}
}
