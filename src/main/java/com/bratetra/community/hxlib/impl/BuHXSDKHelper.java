/*
 * Supplies HXSDKHelper with the model that onInit creates, built on the application context onInit
 * has already stored.
 */
package com.bratetra.community.hxlib.impl;

import com.bratetra.community.hxlib.controller.HXSDKHelper;
import com.bratetra.community.hxlib.model.HXSDKModel;

/**
 * 本应用的环信帮助类，设置项存在应用的SharedPreferences中
 */
public class BuHXSDKHelper extends HXSDKHelper {

	@Override
	protected HXSDKModel createModel() {
		return new BuHXSDKModel(appContext);
	}
}
