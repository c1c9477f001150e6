/*
 * Stand-in for the RongCloud IM SDK's LocationMessage (io.rong.message): a shared location
 * (latitude, longitude, place name). It travels in Intents (the app opens its map with it), hence
 * the CREATOR.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LocationMessage extends MessageContent {
	private final double lat;
	private final double lng;
	private final String poi;

	private LocationMessage(double lat, double lng, String poi) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
	}

	/**
	 * The SDK's obtain also takes the Uri of the map thumbnail image; this stub keeps no image, so
	 * encode writes none.
	 */
	public static LocationMessage obtain(double lat, double lng, String poi) {
		return new LocationMessage(lat, lng, poi);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	@Override
	public byte[] encode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("latitude", lat);
		map.put("longitude", lng);
		map.put("poi", poi);
		return new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(poi);
	}

	public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
		@Override
		public LocationMessage createFromParcel(Parcel source) {
			return new LocationMessage(source.readDouble(), source.readDouble(), source.readString());
		}

		@Override
		public LocationMessage[] newArray(int size) {
			return new LocationMessage[size];
		}
	};
}
