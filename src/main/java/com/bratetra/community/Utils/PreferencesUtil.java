package com.bratetra.community.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的简单封装，所有数据存在同一个文件中。
 */
public class PreferencesUtil {

	public static final String PREFERENCE_NAME = "community_preferences";

	private SharedPreferences sp;

	public PreferencesUtil(Context context) {
		sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saving null clears the key, so getString then answers null.
	 */
	public void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void save(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * @return the saved value, or null when nothing was saved under key
	 */
	public String getString(String key) {
		return sp.getString(key, null);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
