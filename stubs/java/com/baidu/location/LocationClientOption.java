/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the settings
 * of a LocationClient. The stand-in's client has one fixed point to report, so it locates once
 * whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
