/*
 * Singleton front for two mobile-network switches. Every getter and setter goes through
 * AppPreferences, fetched with AppController's context, so no value is cached here.
 */
package com.alnolia.phone.util;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.storage.AppPreferences;

/**
 * The user's network settings: whether videos may play and download over a mobile (4G) network.
 * They are kept in AppPreferences, where the player and the downloads read them.
 */
public class UserPreferences {

    private static final UserPreferences INSTANCE = new UserPreferences();

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        return INSTANCE;
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(AppController.getInstance().getContext());
    }

    public boolean isPlayIn4gAllowed() {
        return prefs().isMobilePlay();
    }

    public void setPlayIn4gAllowed(boolean allowed) {
        prefs().setMobilePlay(allowed);
    }

    public boolean isDownloadIn4gAllowed() {
        return prefs().isMobileDownload();
    }

    public void setDownloadIn4gAllowed(boolean allowed) {
        prefs().setMobileDownload(allowed);
    }
}
