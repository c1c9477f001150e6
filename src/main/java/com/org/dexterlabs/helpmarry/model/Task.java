/*
 * Parcelable record of a name, a time string and two ints (url and state), fixed at construction
 * and only read afterward.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {
	private String name;
	private String time;
	/**
	 * Holds an int despite its name; it goes through the Parcel with writeInt and readInt.
	 */
	private int url;
	private int state;

	public Task(String name, String time, int url, int state) {
		this.name = name;
		this.time = time;
		this.url = url;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public int getUrl() {
		return url;
	}

	public int getState() {
		return state;
	}

	/**
	 * Field order must match writeToParcel exactly: two strings, then two ints.
	 */
	protected Task(Parcel in) {
		name = in.readString();
		time = in.readString();
		url = in.readInt();
		state = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(time);
		dest.writeInt(url);
		dest.writeInt(state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Task> CREATOR = new Creator<Task>() {
		@Override
		public Task createFromParcel(Parcel in) {
			return new Task(in);
		}

		@Override
		public Task[] newArray(int size) {
			return new Task[size];
		}
	};
}
