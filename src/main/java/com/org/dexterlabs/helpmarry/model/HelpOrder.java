/*
 * Holds an order's id, number, amount and payment status as strings and makes it Parcelable.
 * pay_status is the only field with a setter, so it is the only one that can change after the
 * object is created.
 */
package com.org.dexterlabs.helpmarry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpOrder implements Parcelable {
	private String id;
	private String order_num;
	private String tradeAmount;
	private String pay_status;

	public String getId() {
		return id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	/**
	 * Reads the four strings in writeToParcel's order; a field written as null comes back as null.
	 */
	protected HelpOrder(Parcel in) {
		id = in.readString();
		order_num = in.readString();
		tradeAmount = in.readString();
		pay_status = in.readString();
	}

	/**
	 * flags is ignored; the order id, order_num, tradeAmount, pay_status is the format the
	 * constructor expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(order_num);
		dest.writeString(tradeAmount);
		dest.writeString(pay_status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<HelpOrder> CREATOR = new Creator<HelpOrder>() {
		@Override
		public HelpOrder createFromParcel(Parcel in) {
			return new HelpOrder(in);
		}

		@Override
		public HelpOrder[] newArray(int size) {
			return new HelpOrder[size];
		}
	};
}
