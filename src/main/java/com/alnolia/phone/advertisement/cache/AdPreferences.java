/*
 * Lazily created singleton over a private SharedPreferences file. If the application was not
 * available at construction, each method tries again to open the file, and does nothing or returns
 * a default while it stays unavailable. AdTracker uses it as its retry store, mapping each pending
 * URL to its failure count. Writes use commit, which finishes the disk write before returning.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnolia.phone.app.AppController;

import java.util.Set;

public class AdPreferences {

    private final String PREFS_NAME = "phone_kankan_ad_preferences";

    private static AdPreferences instance;

    /**
     * Null until an application exists, so every method checks it before use.
     */
    private SharedPreferences prefs;

    private AdPreferences() {
        if (AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
    
    public static AdPreferences getInstance() {
        if (instance == null) {
            instance = new AdPreferences();
        }
        return instance;
    }
    
    public void putInt2(String key, int value) {
        // Null or empty keys are ignored, so no blank entry is ever stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (prefs == null && AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            prefs.edit().putInt(key, value).commit();
        }
    }
    
    public void remove2(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (prefs == null && AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            prefs.edit().remove(key).commit();
        }
    }
    
    public void clear2() {
        if (prefs == null && AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            // Drops every pending URL and its count at once.
            prefs.edit().clear().commit();
        }
    }
    
    public Set<String> getAllKeys() {
        if (prefs == null && AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            // Returns null, not an empty set, when the file cannot be opened; AdTracker checks for
            // both cases.
            return prefs.getAll().keySet();
        }
        return null;
    }
    
    public int getInt(String key) {
        if (prefs == null && AppController.getInstance().getApplication() != null) {
            prefs = AppController.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            // Returns 0 for a missing key or an unopened file, which AdTracker reads as a URL
            // never tried before.
            return prefs.getInt(key, 0);
        }
        return 0;
    }
}
