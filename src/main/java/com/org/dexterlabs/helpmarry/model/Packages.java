/*
 * Holds one package offer: id, name, image url, hotel id, a double price, an int table count, four
 * string lists and four int values. It supports both Parcelable and Serializable. Parcelable
 * carries it between Android components on its own, while Serializable lets it travel inside
 * Hotel, Films and Plan objects when Package writes those lists with writeList.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Packages implements Parcelable, Serializable {
	private String id;
	private String name;
	private String url;
	private String hotel_id;
	/**
	 * price is a double, unlike the string prices elsewhere, and is parcelled with writeDouble and
	 * readDouble.
	 */
	private double price;
	private int table;
	/**
	 * These four string lists keep their null or empty state across a Parcel.
	 */
	private ArrayList<String> menus;
	private ArrayList<String> photos;
	private ArrayList<String> outdoors;
	private ArrayList<String> iteriors;
	private int wife_model;
	private int husband_model;
	private int shorts;
	private int truing;

	/**
	 * The no-arg constructor creates an empty instance; only id, name, hotel_id and price can then
	 * be filled, through their setters.
	 */
	public Packages() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getTable() {
		return table;
	}

	public ArrayList<String> getMenus() {
		return menus;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public ArrayList<String> getOutdoors() {
		return outdoors;
	}

	public ArrayList<String> getIteriors() {
		return iteriors;
	}

	public int getWife_model() {
		return wife_model;
	}

	public int getHusband_model() {
		return husband_model;
	}

	public int getShorts() {
		return shorts;
	}

	public int getTruing() {
		return truing;
	}

	/**
	 * Reads in the writer's order: four strings, price, table, four lists, then four ints. Any
	 * change here must be mirrored in writeToParcel.
	 */
	protected Packages(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		hotel_id = in.readString();
		price = in.readDouble();
		table = in.readInt();
		menus = in.createStringArrayList();
		photos = in.createStringArrayList();
		outdoors = in.createStringArrayList();
		iteriors = in.createStringArrayList();
		wife_model = in.readInt();
		husband_model = in.readInt();
		shorts = in.readInt();
		truing = in.readInt();
	}

	/**
	 * flags is not used; the write order here defines the Parcel format that the constructor
	 * reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(hotel_id);
		dest.writeDouble(price);
		dest.writeInt(table);
		dest.writeStringList(menus);
		dest.writeStringList(photos);
		dest.writeStringList(outdoors);
		dest.writeStringList(iteriors);
		dest.writeInt(wife_model);
		dest.writeInt(husband_model);
		dest.writeInt(shorts);
		dest.writeInt(truing);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR rebuilds Packages from a Parcel; because it is static, Java serialization does not
	 * write it.
	 */
	public static final Creator<Packages> CREATOR = new Creator<Packages>() {
		@Override
		public Packages createFromParcel(Parcel in) {
			return new Packages(in);
		}

		@Override
		public Packages[] newArray(int size) {
			return new Packages[size];
		}
	};
}
