package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK: there is no location service here. A started client reports
 * to its listeners on the main thread, soon after {@link #start()} and then every scan span (when
 * the span is 1000 ms or more) until {@link #stop()}. What it reports is the position a run set
 * through {@link #setTestLocation(double, double)}; with none set, it reports a location without a
 * position ({@link BDLocation#TYPE_NONE}, coordinates 0).
 */
public class LocationClient {

	private static Double testLatitude;
	private static Double testLongitude;

	/**
	 * Test-only: the position every client reports from now on (latitude, longitude).
	 */
	public static synchronized void setTestLocation(double latitude, double longitude) {
		testLatitude = latitude;
		testLongitude = longitude;
	}

	/**
	 * Test-only: forget the position set by {@link #setTestLocation(double, double)}; clients then
	 * report no position.
	 */
	public static synchronized void clearTestLocation() {
		testLatitude = null;
		testLongitude = null;
	}

	private static synchronized BDLocation current() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		if (testLatitude == null) {
			return new BDLocation(BDLocation.TYPE_NONE, 0, 0, time);
		}
		return new BDLocation(BDLocation.TYPE_FIX, testLatitude, testLongitude, time);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

}
