/*
 * Holds one hall with its id, hotel id, name, image url and intro, and makes it Parcelable so it
 * can pass between Android components.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Hall implements Parcelable {
	private String id;
	private String hotel_id;
	private String name;
	private String url;
	private String intro;

	public String getId() {
		return id;
	}

	public String getHotel_id() {
		return hotel_id;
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

	/**
	 * Reads the five strings in the order writeToParcel writes them; change both methods together,
	 * or later fields receive the wrong values.
	 */
	protected Hall(Parcel in) {
		id = in.readString();
		hotel_id = in.readString();
		name = in.readString();
		url = in.readString();
		intro = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(hotel_id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(intro);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this public static CREATOR to rebuild Hall objects and arrays from a Parcel.
	 */
	public static final Creator<Hall> CREATOR = new Creator<Hall>() {
		@Override
		public Hall createFromParcel(Parcel in) {
			return new Hall(in);
		}

		@Override
		public Hall[] newArray(int size) {
			return new Hall[size];
		}
	};
}
