/*
 * Parcelable accessory item holding id, image URL, name, sold count, price, and like and nolike
 * counts, all as strings. The five-argument constructor leaves like and nolike null; the parcel
 * constructor and writeToParcel carry all seven fields in the same order.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Accessory implements Parcelable {
	private String id;
	private String url;
	private String name;
	private String sellNum;
	private String money;
	private String like;
	/**
	 * There is no getter for nolike, so it is only set by the seven-argument constructor and
	 * carried through the parcel.
	 */
	private String nolike;

	/**
	 * like and nolike stay null here, and null strings still round-trip through the parcel as
	 * null.
	 */
	public Accessory(String id, String url, String name, String sellNum, String money) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.sellNum = sellNum;
		this.money = money;
	}

	public Accessory(String id, String url, String name, String sellNum, String money, String like, String nolike) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.sellNum = sellNum;
		this.money = money;
		this.like = like;
		this.nolike = nolike;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getSellNum() {
		return sellNum;
	}

	public String getMoney() {
		return money;
	}

	public String getLike() {
		return like;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; reordering one side
	 * shifts every later field into the wrong member.
	 */
	protected Accessory(Parcel in) {
		id = in.readString();
		url = in.readString();
		name = in.readString();
		sellNum = in.readString();
		money = in.readString();
		like = in.readString();
		nolike = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(name);
		dest.writeString(sellNum);
		dest.writeString(money);
		dest.writeString(like);
		dest.writeString(nolike);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used by Parcel and by AccessoryArray's createTypedArray to rebuild instances.
	 */
	public static final Creator<Accessory> CREATOR = new Creator<Accessory>() {
		@Override
		public Accessory createFromParcel(Parcel in) {
			return new Accessory(in);
		}

		@Override
		public Accessory[] newArray(int size) {
			return new Accessory[size];
		}
	};
}
