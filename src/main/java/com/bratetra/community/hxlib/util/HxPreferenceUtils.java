/*
 * Process-wide store for four message-notification switches, saved as booleans in PreferencesUtil
 * under fixed keys; every getter returns true when its key was never saved. init must be called
 * once with a context before getInstance, which otherwise returns null.
 */
package com.bratetra.community.hxlib.util;

import android.content.Context;

import com.bratetra.community.Utils.PreferencesUtil;

public class HxPreferenceUtils {

	private static PreferencesUtil pref = null;
	private static HxPreferenceUtils hxPref = null;

	/**
	 * Sets the static pref, so the single instance and all its accessors share it.
	 */
	private HxPreferenceUtils(Context cxt) {
		pref = new PreferencesUtil(cxt);
	}

	/**
	 * Only the first call creates the instance; later contexts are ignored.
	 */
	public synchronized static void init(Context cxt) {
		if (hxPref == null) {
			hxPref = new HxPreferenceUtils(cxt);
		}
	}

	/**
	 * 单例模式，获取instance实例
	 */
	public static HxPreferenceUtils getInstance() {
		return hxPref;
	}

	public void setSetingMsgNotify(boolean paramBoolean) {
		pref.save("key_seting_notification", paramBoolean);
	}

	public boolean getSetingMsgNotify() {
		return pref.getBoolean("key_seting_notification", true);
	}

	public void setSetingMsgSound(boolean paramBoolean) {
		pref.save("key_seting_sound", paramBoolean);
	}

	public boolean getSetingMsgSound() {
		return pref.getBoolean("key_seting_sound", true);
	}

	public void setSetingMsgVibrate(boolean paramBoolean) {
		pref.save("key_seting_vibrate", paramBoolean);
	}

	public boolean getSetingMsgVibrate() {
		return pref.getBoolean("key_seting_vibrate", true);
	}

	public void setSetingMsgSpeaker(boolean paramBoolean) {
		pref.save("key_seting_msgspeaker", paramBoolean);
	}

	public boolean getSetingMsgSpeaker() {
		return pref.getBoolean("key_seting_msgspeaker", true);
	}
}
