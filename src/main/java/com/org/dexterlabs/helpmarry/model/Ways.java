/*
 * One day's entry inside a TravelPkg: day number, name, message, three meal texts, intro, hotel
 * and URL. It can travel as a Parcel or through Java serialization.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Ways implements Parcelable, Serializable {
	/**
	 * Day number as an int; 0 when not set.
	 */
	private int day;
	private String name;
	private String message;
	private String breakfast;
	private String lunch;
	private String dinner;
	private String intro;
	private String hotel;
	private String url;

	public int getDay() {
		return day;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public String getDinner() {
		return dinner;
	}

	public String getIntro() {
		return intro;
	}

	public String getHotel() {
		return hotel;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Reads the int day first, then eight strings, in writeToParcel order. Both methods must
	 * change together.
	 */
	protected Ways(Parcel in) {
		day = in.readInt();
		name = in.readString();
		message = in.readString();
		breakfast = in.readString();
		lunch = in.readString();
		dinner = in.readString();
		intro = in.readString();
		hotel = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(day);
		dest.writeString(name);
		dest.writeString(message);
		dest.writeString(breakfast);
		dest.writeString(lunch);
		dest.writeString(dinner);
		dest.writeString(intro);
		dest.writeString(hotel);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used by TravelPkg's createTypedArrayList to rebuild each Ways element from the parcel.
	 */
	public static final Creator<Ways> CREATOR = new Creator<Ways>() {
		@Override
		public Ways createFromParcel(Parcel in) {
			return new Ways(in);
		}

		@Override
		public Ways[] newArray(int size) {
			return new Ways[size];
		}
	};
}
