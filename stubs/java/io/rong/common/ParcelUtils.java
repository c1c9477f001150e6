/*
 * Stand-in for the RongCloud IM SDK's ParcelUtils (io.rong.common): writes and reads one String
 * field of a message content's Parcel, in order.
 */
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}

	public static void writeToParcel(Parcel out, String value) {
		out.writeString(value);
	}
}
