/*
 * A single no-argument callback, so implementers get no data with the call.
 */
package com.org.dexterlabs.helpmarry.widget;

/**
 * 倒计时结束的回调
 */
public interface CuntDownListenner {
	void onCuntDownListenner();
}
