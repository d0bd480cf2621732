/*
 * Thin static wrappers that open a private SharedPreferences file by name on every call and read
 * or write one key. Each write goes through commit(), which writes to disk on the calling thread
 * before returning; its boolean result is dropped.
 */
package com.quavelio.ttkankan.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to named private SharedPreferences files. Missing strings read as "", missing
 * ints as 0.
 */
public class PrefsBase {

	protected static SharedPreferences getPrefs(Context context, String prefName) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String prefName, String key, String value) {
		getPrefs(context, prefName).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String prefName, String key, int value) {
		getPrefs(context, prefName).edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		getPrefs(context, prefName).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String prefName, String key) {
		// A stored empty string and a missing key both read as "", so callers cannot tell them
		// apart.
		return getPrefs(context, prefName).getString(key, "");
	}

	public static int getInt(Context context, String prefName, String key) {
		return getPrefs(context, prefName).getInt(key, 0);
	}

	/**
	 * Unlike the string and int getters, the caller chooses the default for a missing key.
	 */
	public static boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
		return getPrefs(context, prefName).getBoolean(key, defValue);
	}

	public static void remove(Context context, String prefName, String key) {
		getPrefs(context, prefName).edit().remove(key).commit();
	}
}
