/*
 * Holds a discount bundle's name, price, count, merchant phone and five lists of merchant records,
 * and passes them through a Parcel. The four strings go first, then the lists in the fixed order
 * banner, hotel, film, travel, plan, and the Parcel constructor reads them back in that same
 * order.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A discount bundle. Its lists go into the Parcel with writeList, so Banner, Hotel, Films, Travel and
 * Plan (and the packages they hold) are Serializable.
 */
public class Package implements Parcelable {
	private String name;
	/**
	 * now_price and count are strings, not numbers.
	 */
	private String now_price;
	private String count;
	private String merchant_tel;
	private ArrayList<Banner> banner;
	private ArrayList<Hotel> hotel;
	private ArrayList<Films> film;
	private ArrayList<Travel> travel;
	private ArrayList<Plan> plan;

	public String getName() {
		return name;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getCount() {
		return count;
	}

	public String getMerchant_tel() {
		return merchant_tel;
	}

	public ArrayList<Banner> getBanner() {
		return banner;
	}

	public ArrayList<Hotel> getHotel() {
		return hotel;
	}

	public ArrayList<Films> getFilm() {
		return film;
	}

	public ArrayList<Travel> getTravel() {
		return travel;
	}

	public ArrayList<Plan> getPlan() {
		return plan;
	}

	protected Package(Parcel in) {
		name = in.readString();
		now_price = in.readString();
		count = in.readString();
		merchant_tel = in.readString();
		// Each readArrayList gets the element class's loader so stored objects can be resolved
		// when unparceled; a list that was written as null comes back as null.
		banner = in.readArrayList(Banner.class.getClassLoader());
		hotel = in.readArrayList(Hotel.class.getClassLoader());
		film = in.readArrayList(Films.class.getClassLoader());
		travel = in.readArrayList(Travel.class.getClassLoader());
		plan = in.readArrayList(Plan.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(now_price);
		dest.writeString(count);
		dest.writeString(merchant_tel);
		// writeList writes each element with writeValue, so an element type that Parcel cannot
		// write makes this call throw.
		dest.writeList(banner);
		dest.writeList(hotel);
		dest.writeList(film);
		dest.writeList(travel);
		dest.writeList(plan);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Package> CREATOR = new Creator<Package>() {
		@Override
		public Package createFromParcel(Parcel in) {
			return new Package(in);
		}

		@Override
		public Package[] newArray(int size) {
			return new Package[size];
		}
	};
}
