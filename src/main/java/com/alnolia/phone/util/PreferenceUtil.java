/*
 * The static methods and the singleton both go through prefs, so they read and write the same
 * "kankan_preferences" file and see each other's values.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in one SharedPreferences file, reachable statically or through an
 * instance bound to the application context.
 */
public class PreferenceUtil {

    private static final String PREFS_NAME = "kankan_preferences";

    private static PreferenceUtil instance;

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = prefs(context);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, reduced to the application context, so the
            // singleton keeps no activity alive.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; the new value is visible to the next read at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Unlike the instance getter, the caller chooses the default.
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
