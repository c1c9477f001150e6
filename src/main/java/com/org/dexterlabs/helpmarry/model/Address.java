/*
 * Mutable Parcelable address entry: contact name, phone, street address, city and an "always"
 * flag. The constructor does not set the flag, so it is false until setAlways is called.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
	private String name;
	private String phone;
	private String address;
	private String city;
	/**
	 * false by default; only setAlways or the parcel constructor changes it.
	 */
	private boolean always;

	public Address(String name, String phone, String address, String city) {
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean getAlways() {
		return always;
	}

	public void setAlways(boolean always) {
		this.always = always;
	}

	/**
	 * Read order must match writeToParcel: four strings, then the flag byte.
	 */
	protected Address(Parcel in) {
		name = in.readString();
		phone = in.readString();
		address = in.readString();
		city = in.readString();
		// The flag is stored as a byte, 1 for true and 0 for false; any non-zero byte reads back
		// as true.
		always = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(city);
		dest.writeByte((byte) (always ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Address> CREATOR = new Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
