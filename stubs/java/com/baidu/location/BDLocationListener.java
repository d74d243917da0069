package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the callback that a {@link LocationClient} answers with each
 * location it reports.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

}
