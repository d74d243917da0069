/*
 * Backs four message-notification switches (notify, sound, vibrate, speaker) with
 * HxPreferenceUtils and an in-memory cache keyed by Key. Each setter writes the preference first,
 * then the cache. Each getter answers from the cache and, on a miss, reads the preference once and
 * caches it, so preference changes made elsewhere afterwards are not seen. The constructor
 * initializes HxPreferenceUtils, which every accessor needs.
 */
package com.bratetra.community.hxlib.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bratetra.community.hxlib.util.HxPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Override")
public class DefaultHXSDKModel extends HXSDKModel {

	// 上下文
	protected Context context = null;

	// 数据的缓存Map
	protected Map<Key, Object> valueCache = new HashMap<Key, Object>();

	enum Key {
		VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds
	}

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
		// Must run before any accessor, since they all call HxPreferenceUtils.getInstance(); if it
		// was already initialized, the earlier context stays in use.
		HxPreferenceUtils.init(context);
	}

	@Override
	public void setSettingMsgNotification(boolean paramBoolean) {
		HxPreferenceUtils.getInstance().setSetingMsgNotify(paramBoolean);
		valueCache.put(Key.VibrateAndPlayToneOn, paramBoolean);
	}

	@Override
	public boolean getSettingMsgNotification() {
		Object val = valueCache.get(Key.VibrateAndPlayToneOn);

		if (val == null) {
			// The stored value defaults to true when never saved, so an unset switch reads as on.
			val = HxPreferenceUtils.getInstance().getSetingMsgNotify();
			valueCache.put(Key.VibrateAndPlayToneOn, val);
		}

		return (val == null) ? true : (Boolean) val;
	}

	@Override
	public void setSettingMsgSound(boolean paramBoolean) {
		HxPreferenceUtils.getInstance().setSetingMsgSound(paramBoolean);
		valueCache.put(Key.PlayToneOn, paramBoolean);
	}

	@Override
	public boolean getSettingMsgSound() {
		Object val = valueCache.get(Key.PlayToneOn);

		if (val == null) {
			val = HxPreferenceUtils.getInstance().getSetingMsgSound();
			valueCache.put(Key.PlayToneOn, val);
		}

		return (val == null) ? true : (Boolean) val;
	}

	@Override
	public void setSettingMsgVibrate(boolean paramBoolean) {
		HxPreferenceUtils.getInstance().setSetingMsgVibrate(paramBoolean);
		valueCache.put(Key.VibrateOn, paramBoolean);
	}

	@Override
	public boolean getSettingMsgVibrate() {
		Object val = valueCache.get(Key.VibrateOn);

		if (val == null) {
			val = HxPreferenceUtils.getInstance().getSetingMsgVibrate();
			valueCache.put(Key.VibrateOn, val);
		}

		return (val == null) ? true : (Boolean) val;
	}

	@Override
	public void setSettingMsgSpeaker(boolean paramBoolean) {
		HxPreferenceUtils.getInstance().setSetingMsgSpeaker(paramBoolean);
		valueCache.put(Key.SpakerOn, paramBoolean);
	}

	@Override
	public boolean getSettingMsgSpeaker() {
		Object val = valueCache.get(Key.SpakerOn);

		if (val == null) {
			val = HxPreferenceUtils.getInstance().getSetingMsgSpeaker();
			valueCache.put(Key.SpakerOn, val);
		}

		return (val == null) ? true : (Boolean) val;
	}

	@Override
	public String getAppProcessName() {
		// The package name is used as the process name.
		return context.getPackageName();
	}

	/**
	 * The version flag is accepted and ignored.
	 */
	@Override
	public void setNewVersion(boolean paramBoolean) {
	}
}
