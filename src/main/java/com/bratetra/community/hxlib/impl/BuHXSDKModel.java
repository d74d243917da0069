/*
 * Model variant that always reports debug mode on and uses the application's package name as its
 * process name.
 */
package com.bratetra.community.hxlib.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bratetra.community.hxlib.model.DefaultHXSDKModel;

@SuppressLint("Override")
public class BuHXSDKModel extends DefaultHXSDKModel {
	public BuHXSDKModel(Context context) {
		super(context);
	}

	@Override
	public boolean isDebugMode() {
		return true;
	}

	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}

}
