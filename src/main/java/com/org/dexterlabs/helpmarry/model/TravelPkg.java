/*
 * Travel package record that supports both Parcelable and Serializable. Its only constructor takes
 * a Parcel.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelPkg implements Parcelable, Serializable {
	private String id;
	private String name;
	private String url;
	private String travel_id;
	private String cost_deteils;
	private double price;
	private ArrayList<String> photos;
	private ArrayList<Ways> ways;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getTravel_id() {
		return travel_id;
	}

	public String getCost_deteils() {
		return cost_deteils;
	}

	public double getPrice() {
		return price;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public ArrayList<Ways> getWays() {
		return ways;
	}

	/**
	 * Reads in writeToParcel order. photos and ways are length-prefixed lists, and a list written
	 * as null comes back as null.
	 */
	protected TravelPkg(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		travel_id = in.readString();
		cost_deteils = in.readString();
		price = in.readDouble();
		photos = in.createStringArrayList();
		// Ways.CREATOR rebuilds each element; it pairs with writeTypedList, which stores no class
		// names.
		ways = in.createTypedArrayList(Ways.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(travel_id);
		dest.writeString(cost_deteils);
		dest.writeDouble(price);
		dest.writeStringList(photos);
		dest.writeTypedList(ways);
	}

	@Override
	public int describeContents() {
		// Zero: nothing here is a file descriptor.
		return 0;
	}

	public static final Creator<TravelPkg> CREATOR = new Creator<TravelPkg>() {
		@Override
		public TravelPkg createFromParcel(Parcel in) {
			return new TravelPkg(in);
		}

		@Override
		public TravelPkg[] newArray(int size) {
			return new TravelPkg[size];
		}
	};
}
