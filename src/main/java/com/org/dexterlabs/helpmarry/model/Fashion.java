/*
 * Carries one fashion product with prices and contact details as strings, four string lists for
 * images and options, an inventory string and two int counters, and makes it Parcelable so it can
 * pass between Android components. writeToParcel and the Parcel constructor must handle the
 * seventeen fields in the same order, because a Parcel stores only values in sequence and no field
 * names.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Fashion implements Parcelable {
	private String id;
	private String title;
	private String url;
	/**
	 * Prices are kept as strings, so any arithmetic must parse them first and handle text that is
	 * not a number.
	 */
	private String now_price;
	private String cost_price;
	private String freight;
	private String mail;
	private String tel;
	private String fashion_id;
	private String product_id;
	/**
	 * These four lists go through writeStringList and createStringArrayList, so a null list comes
	 * back as null and an empty list as an empty list.
	 */
	private ArrayList<String> cover;
	private ArrayList<String> photos;
	private ArrayList<String> colors;
	private ArrayList<String> size;
	private String inventory;
	/**
	 * like and nolike are the only non-string fields; they are written last with writeInt.
	 */
	private int like;
	private int nolike;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getCost_price() {
		return cost_price;
	}

	public String getFreight() {
		return freight;
	}

	public String getMail() {
		return mail;
	}

	public String getTel() {
		return tel;
	}

	public String getFashion_id() {
		return fashion_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public ArrayList<String> getCover() {
		return cover;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public ArrayList<String> getColors() {
		return colors;
	}

	public ArrayList<String> getSize() {
		return size;
	}

	public String getInventory() {
		return inventory;
	}

	public int getLike() {
		return like;
	}

	public int getNolike() {
		return nolike;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; adding or moving a field in
	 * only one of the two methods shifts every later read onto the wrong value.
	 */
	protected Fashion(Parcel in) {
		id = in.readString();
		title = in.readString();
		url = in.readString();
		now_price = in.readString();
		cost_price = in.readString();
		freight = in.readString();
		mail = in.readString();
		tel = in.readString();
		fashion_id = in.readString();
		product_id = in.readString();
		cover = in.createStringArrayList();
		photos = in.createStringArrayList();
		colors = in.createStringArrayList();
		size = in.createStringArrayList();
		inventory = in.readString();
		like = in.readInt();
		nolike = in.readInt();
	}

	/**
	 * Writes the ten strings, then the four lists, then inventory and the two int counters; flags
	 * is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(now_price);
		dest.writeString(cost_price);
		dest.writeString(freight);
		dest.writeString(mail);
		dest.writeString(tel);
		dest.writeString(fashion_id);
		dest.writeString(product_id);
		dest.writeStringList(cover);
		dest.writeStringList(photos);
		dest.writeStringList(colors);
		dest.writeStringList(size);
		dest.writeString(inventory);
		dest.writeInt(like);
		dest.writeInt(nolike);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static final CREATOR field to rebuild Fashion objects and
	 * arrays from a Parcel.
	 */
	public static final Creator<Fashion> CREATOR = new Creator<Fashion>() {
		@Override
		public Fashion createFromParcel(Parcel in) {
			return new Fashion(in);
		}

		@Override
		public Fashion[] newArray(int size) {
			return new Fashion[size];
		}
	};
}
