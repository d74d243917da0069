package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the options a screen gives its {@link LocationClient}. Only
 * the scan span changes what the stand-in does (how often a running client reports again); the
 * rest are not used.
 */
public class LocationClientOption {

	/** How the position would be found. */
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between reports while the client runs; below 1000 it reports only once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

}
