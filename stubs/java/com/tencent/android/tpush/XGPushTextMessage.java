/*
 * Stand-in for the Tencent XG push SDK's XGPushTextMessage (com.tencent.android.tpush): a pushed
 * message, as XGPushBaseReceiver reads it from the push broadcast.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String customContent;

	XGPushTextMessage(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
