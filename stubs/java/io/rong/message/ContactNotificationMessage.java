/*
 * Stand-in for the RongCloud IM SDK's ContactNotificationMessage (io.rong.message): a friend
 * request or answer (operation) from one user to another, with a message and an extra (JSON).
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's class also has a Parcelable CREATOR and a byte[] constructor that decodes its JSON;
 * this stub has neither, so it cannot be read back from a Parcel.
 */
public class ContactNotificationMessage extends MessageContent {
	private final String operation;
	private final String sourceUserId;
	private final String targetUserId;
	private final String message;
	private String extra;

	private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message) {
		this.operation = operation;
		this.sourceUserId = sourceUserId;
		this.targetUserId = targetUserId;
		this.message = message;
	}

	public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
		return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
	}

	public String getOperation() {
		return operation;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public byte[] encode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("operation", operation);
		map.put("sourceUserId", sourceUserId);
		map.put("targetUserId", targetUserId);
		map.put("message", message);
		map.put("extra", extra);
		return new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(operation);
		dest.writeString(sourceUserId);
		dest.writeString(targetUserId);
		dest.writeString(message);
		dest.writeString(extra);
	}
}
