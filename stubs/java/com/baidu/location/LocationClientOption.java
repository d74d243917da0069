package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the options a screen gives its {@link LocationClient}. Only
 * the scan span changes what the stand-in does (how often a running client reports again); the
 * rest are kept as given.
 */
public class LocationClientOption {

	/** How the position would be found; kept, not used by the stand-in. */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	int scanSpan;
	boolean openGps;
	boolean locationNotify;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between reports while the client runs; below 1000 it reports only once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

}
