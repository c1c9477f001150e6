/*
 * Wraps an Accessory array so it can travel as one Parcelable value. The no-argument constructor
 * leaves the array null until setAccessories is called.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessoryArray implements Parcelable {
	private Accessory[] accessories;

	public AccessoryArray() {
	}

	public Accessory[] getAccessories() {
		return accessories;
	}

	public void setAccessories(Accessory[] accessories) {
		this.accessories = accessories;
	}

	protected AccessoryArray(Parcel in) {
		// Rebuilds each element with Accessory.CREATOR. A null array, written by writeTypedArray
		// as length -1, reads back as null.
		accessories = in.createTypedArray(Accessory.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are passed on to each element's writeToParcel.
		dest.writeTypedArray(accessories, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AccessoryArray> CREATOR = new Creator<AccessoryArray>() {
		@Override
		public AccessoryArray createFromParcel(Parcel in) {
			return new AccessoryArray(in);
		}

		@Override
		public AccessoryArray[] newArray(int size) {
			return new AccessoryArray[size];
		}
	};
}
