/*
 * Holds a name, phone and message and makes them Parcelable.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommend implements Parcelable {
	private String name;
	private String phone;
	private String message;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Reads the three strings in the same order writeToParcel writes them; change both methods
	 * together.
	 */
	protected Recommend(Parcel in) {
		name = in.readString();
		phone = in.readString();
		message = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(message);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this CREATOR to rebuild Recommend objects and arrays from a Parcel.
	 */
	public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
		@Override
		public Recommend createFromParcel(Parcel in) {
			return new Recommend(in);
		}

		@Override
		public Recommend[] newArray(int size) {
			return new Recommend[size];
		}
	};
}
