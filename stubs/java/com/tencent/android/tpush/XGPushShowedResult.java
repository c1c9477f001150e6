/*
 * Stand-in for the Tencent XG push SDK's XGPushShowedResult (com.tencent.android.tpush): a shown
 * notification, as XGPushBaseReceiver reads it from its broadcast.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private final String content;

	XGPushShowedResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
