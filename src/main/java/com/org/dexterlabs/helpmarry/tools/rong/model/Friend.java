package com.org.dexterlabs.helpmarry.tools.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Friend implements Parcelable {
	private String userId;
	// the name is the nick: the chat builds a Friend with the nick only, the details read the name
	private String nick;
	// not in the JSON nor in the database; empty, so that Uri.parse(getPortraitUri()) accepts it
	private String portraitUri = "";

	public Friend() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return nick;
	}

	public void setName(String name) {
		this.nick = name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	protected Friend(Parcel in) {
		userId = in.readString();
		nick = in.readString();
		portraitUri = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(nick);
		dest.writeString(portraitUri);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Friend> CREATOR = new Creator<Friend>() {
		@Override
		public Friend createFromParcel(Parcel in) {
			return new Friend(in);
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};
}
