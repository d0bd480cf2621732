/*
 * Singleton front for the download quality profile. Each call fetches AppPreferences through the
 * context held by AppController, so nothing is cached here.
 */
package com.alnolia.phone.util;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.storage.AppPreferences;

/**
 * The video quality profile chosen for downloads, kept in AppPreferences.
 */
public class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(AppController.getInstance().getContext());
    }

    /**
     * The chosen profile; 0 when none was chosen.
     */
    public int getProfile() {
        // The stored value is read on every call, so changes made elsewhere through AppPreferences
        // show up at once.
        return prefs().getDownloadProfile();
    }

    public void setProfile(int profile) {
        prefs().setDownloadProfile(profile);
    }
}
