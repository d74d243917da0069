package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: one location report. It carries either the position that a
 * run set through {@link LocationClient#setTestLocation(double, double)}, or none at all: then
 * {@link #getLocType()} is {@link #TYPE_NONE} and both coordinates are 0.
 */
public class BDLocation {

	/** The stand-in's own code for a report that carries a position. */
	public static final int TYPE_FIX = 161;
	/** The stand-in's own code for a report without a position (nothing was set). */
	public static final int TYPE_NONE = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String time;

	BDLocation(int locType, double latitude, double longitude, String time) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}

	/** When the report was made, as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
