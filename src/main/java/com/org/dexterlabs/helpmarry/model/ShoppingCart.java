/*
 * Cart line item that Android can pass between components as a Parcel. It is built through the
 * full constructor or the empty one. The Parcel constructor rebuilds it from the exact field
 * sequence that writeToParcel emits, and CREATOR is the hook the platform calls to do that
 * rebuild.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingCart implements Parcelable {
	private String title;
	private String product_id;
	private String merchant_id;
	private String user_id;
	private String product_type;
	private String product_color;
	private String product_size;
	private int amount;
	private double now_price;
	private String url;
	private String id;
	private String mail;
	private String freight;

	/**
	 * Leaves every field at its default: null strings, and zero for amount and now_price.
	 */
	public ShoppingCart() {
	}

	public ShoppingCart(String title, String product_id, String merchant_id, String user_id, String product_type, String product_color, String product_size, int amount, double now_price, String url, String id, String mail, String freight) {
		this.title = title;
		this.product_id = product_id;
		this.merchant_id = merchant_id;
		this.user_id = user_id;
		this.product_type = product_type;
		this.product_color = product_color;
		this.product_size = product_size;
		this.amount = amount;
		this.now_price = now_price;
		this.url = url;
		this.id = id;
		this.mail = mail;
		this.freight = freight;
	}

	public String getTitle() {
		return title;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getProduct_type() {
		return product_type;
	}

	public String getProduct_color() {
		return product_color;
	}

	public String getProduct_size() {
		return product_size;
	}

	public int getAmount() {
		return amount;
	}

	public double getNow_price() {
		return now_price;
	}

	public String getUrl() {
		return url;
	}

	public String getMail() {
		return mail;
	}

	public String getFreight() {
		return freight;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them. Parcel values are positional, so
	 * adding, removing or reordering a field must be done in both methods, or values land in the
	 * wrong fields.
	 */
	protected ShoppingCart(Parcel in) {
		title = in.readString();
		product_id = in.readString();
		merchant_id = in.readString();
		user_id = in.readString();
		product_type = in.readString();
		product_color = in.readString();
		product_size = in.readString();
		// amount and now_price use readInt and readDouble, matching the writer's typed calls at
		// the same positions.
		amount = in.readInt();
		now_price = in.readDouble();
		url = in.readString();
		id = in.readString();
		mail = in.readString();
		freight = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(product_id);
		dest.writeString(merchant_id);
		dest.writeString(user_id);
		dest.writeString(product_type);
		dest.writeString(product_color);
		dest.writeString(product_size);
		dest.writeInt(amount);
		dest.writeDouble(now_price);
		dest.writeString(url);
		dest.writeString(id);
		dest.writeString(mail);
		dest.writeString(freight);
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are flattened into the Parcel.
		return 0;
	}

	/**
	 * Required by Parcelable; newArray supplies typed arrays when a Parcel holds an array of
	 * carts.
	 */
	public static final Creator<ShoppingCart> CREATOR = new Creator<ShoppingCart>() {
		@Override
		public ShoppingCart createFromParcel(Parcel in) {
			return new ShoppingCart(in);
		}

		@Override
		public ShoppingCart[] newArray(int size) {
			return new ShoppingCart[size];
		}
	};
}
