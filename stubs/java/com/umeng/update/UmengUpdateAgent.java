package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: there is no update service here, so there is never a newer
 * version to offer, and nothing is shown or downloaded.
 */
public class UmengUpdateAgent {

	/** Would offer the given version; the stand-in never has one, so nothing is shown. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

}
