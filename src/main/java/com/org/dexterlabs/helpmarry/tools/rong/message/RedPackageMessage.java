/*
 * Carries a red-package object as chat message content. encode turns it into UTF-8 JSON bytes with
 * Gson, and writeToParcel writes that same JSON as a string. CREATOR reads the string back and
 * parses it into a RedPackage, so the parcel form and the encoded form share one JSON layout.
 */
package com.org.dexterlabs.helpmarry.tools.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.model.RedPackage;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * 群红包消息：消息体是一个红包（RedPackage 的 JSON）
 */
public class RedPackageMessage extends MessageContent {

	private RedPackage redPackage;

	public RedPackageMessage(RedPackage redPackage) {
		this.redPackage = redPackage;
	}

	public RedPackage getRedPackage() {
		return redPackage;
	}

	@Override
	public byte[] encode() {
		return new Gson().toJson(redPackage).getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Going through encode means the parcel holds exactly the JSON that encode produces.
		ParcelUtils.writeToParcel(dest, new String(encode(), Charset.forName("UTF-8")));
	}

	public static final Parcelable.Creator<RedPackageMessage> CREATOR = new Parcelable.Creator<RedPackageMessage>() {
		@Override
		public RedPackageMessage createFromParcel(Parcel source) {
			return new RedPackageMessage(new Gson().fromJson(ParcelUtils.readFromParcel(source), RedPackage.class));
		}

		@Override
		public RedPackageMessage[] newArray(int size) {
			return new RedPackageMessage[size];
		}
	};
}
