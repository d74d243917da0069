/*
 * Looks up this app's own package and returns its versionName. Both a null name and a failed
 * lookup end in the same result, so callers need no null check.
 */
package com.bratetra.community.hxlib.controller;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装版本的信息
 */
public class VersionHolder {

	/**
	 * @return 清单中的versionName，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
