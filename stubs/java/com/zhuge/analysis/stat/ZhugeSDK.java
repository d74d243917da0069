package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Zhuge analytics SDK: there is no analytics service here, so nothing is sent
 * anywhere; initialising and naming the user do nothing.
 */
public class ZhugeSDK {

	private static final ZhugeSDK INSTANCE = new ZhugeSDK();

	private ZhugeSDK() {
	}

	public static ZhugeSDK getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	/** Names the user of later events; the properties go nowhere. */
	public void identify(Context context, String userId, JSONObject properties) {
	}

}
