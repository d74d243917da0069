package com.umeng.update;

import android.app.Activity;
import android.content.Context;

import com.bratetra.community.Utils.CheckVersionTask;

/**
 * Stand-in for the Umeng update SDK: Umeng's update service can't be had, so a check asks the
 * app's own version service (the backend's /Home/VersionNew, through the app's CheckVersionTask):
 * a newer version shows its dialog (the same umeng_update_dialog) and downloads on "update", the
 * same one says it is the latest.
 */
public class UmengUpdateAgent {

	/** Checks for a newer version from an activity, telling the person the answer either way. */
	public static void forceUpdate(Context context) {
		if (context instanceof Activity) {
			new CheckVersionTask((Activity) context, true).execute();
		}
	}

	/** Would offer the given version; the stand-in's listener is never called, so nothing is shown. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

}
