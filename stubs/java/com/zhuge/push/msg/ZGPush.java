package com.zhuge.push.msg;

import android.content.Context;

/**
 * Stand-in for the Zhuge push SDK: there is no push service here, so no message ever arrives.
 */
public class ZGPush {

	private static final ZGPush INSTANCE = new ZGPush();

	private ZGPush() {
	}

	public static ZGPush getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

}
