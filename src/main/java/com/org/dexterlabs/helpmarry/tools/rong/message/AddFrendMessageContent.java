/*
 * Carries one string through Android parcels for the Rong message framework: writeToParcel writes
 * the content field, and CREATOR rebuilds the object through the Parcel constructor, which reads
 * that field back.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

public class AddFrendMessageContent extends MessageContent{

	private String content;

	@Override
	public byte[] encode() {
		return new byte[0];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them, so any new field has to be added
	 * to both methods in the same position.
	 */
	public AddFrendMessageContent(Parcel in) {
		content = ParcelUtils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, content);
	}

	public static final Parcelable.Creator<AddFrendMessageContent> CREATOR = new Parcelable.Creator<AddFrendMessageContent>() {
		@Override
		public AddFrendMessageContent createFromParcel(Parcel source) {
			return new AddFrendMessageContent(source);
		}

		@Override
		public AddFrendMessageContent[] newArray(int size) {
			return new AddFrendMessageContent[size];
		}
	};
}
