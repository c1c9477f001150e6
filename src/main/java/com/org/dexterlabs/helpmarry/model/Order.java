/*
 * Holds one purchase order: name, image url, merchant id, type, chosen color and size, price and
 * amount strings, payment status and an int comment status, and makes it Parcelable. Its twelve
 * strings and one int must be written and read in the same order, and all fields are read-only
 * once the object is rebuilt.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {
	private String id;
	private String name;
	private String url;
	private String merchant_id;
	private String type;
	private String product_color;
	private String product_size;
	/**
	 * now_price, price, tradeAmount and amount are all strings; parse them before comparing or
	 * summing.
	 */
	private String now_price;
	private String price;
	private String tradeAmount;
	private String amount;
	private String pay_status;
	private int commentStatus;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getType() {
		return type;
	}

	public String getProduct_color() {
		return product_color;
	}

	public String getProduct_size() {
		return product_size;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getPrice() {
		return price;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public String getAmount() {
		return amount;
	}

	public String getPay_status() {
		return pay_status;
	}

	public int getCommentStatus() {
		return commentStatus;
	}

	/**
	 * Reads in writeToParcel's order, with commentStatus last as an int; adding a field before it
	 * in only one of the two methods makes it read the wrong data.
	 */
	protected Order(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		merchant_id = in.readString();
		type = in.readString();
		product_color = in.readString();
		product_size = in.readString();
		now_price = in.readString();
		price = in.readString();
		tradeAmount = in.readString();
		amount = in.readString();
		pay_status = in.readString();
		commentStatus = in.readInt();
	}

	/**
	 * Writes the twelve strings and then commentStatus; flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(merchant_id);
		dest.writeString(type);
		dest.writeString(product_color);
		dest.writeString(product_size);
		dest.writeString(now_price);
		dest.writeString(price);
		dest.writeString(tradeAmount);
		dest.writeString(amount);
		dest.writeString(pay_status);
		dest.writeInt(commentStatus);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This CREATOR must stay public static final so Android can rebuild Order objects and arrays
	 * from a Parcel.
	 */
	public static final Creator<Order> CREATOR = new Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};
}
