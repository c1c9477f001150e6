/*
 * Callback pair for reporting success or failure, each tagged with an int id.
 */
package com.org.dexterlabs.helpmarry.tools;

public interface OnDataListener {
	//成功回调
	void onSuccess(int id,Object object);
	//失败回调
	void onFailure(int id,int firstEvent,Object object);
}
