package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: there is no update service here, so a check finds no newer
 * version and nothing is shown or downloaded.
 */
public class UmengUpdateAgent {

	/** Checks for a newer version: there is none, and no dialog appears. */
	public static void forceUpdate(Context context) {
	}

	/** Would offer the given version; the stand-in never has one, so nothing is shown. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

}
