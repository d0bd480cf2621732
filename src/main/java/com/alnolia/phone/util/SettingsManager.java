/*
 * Singleton over two AppPreferences keys for the local videos page. Every call fetches
 * AppPreferences through AppController's context, and nothing is cached.
 */
package com.alnolia.phone.util;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.storage.AppPreferences;

/**
 * Screen settings of the local videos page: the tab shown last (1 downloads, 2 local videos) and
 * whether the local videos tab has been opened.
 */
public class SettingsManager {

    /**
     * These key names are what AppPreferences stores under; renaming one loses the values saved
     * under the old name.
     */
    private static final String KEY_LOCAL_TAB = "local_tab";
    private static final String KEY_LOCAL_VIDEO_OPENED = "local_video_opened";

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(AppController.getInstance().getContext());
    }

    /**
     * The tab shown last; 0 when none was saved.
     */
    public int getLocalTab() {
        // There is no range check, so any int passed to setLocalTab comes back here.
        return prefs().getInt(KEY_LOCAL_TAB);
    }

    public void setLocalTab(int tab) {
        prefs().setInt(KEY_LOCAL_TAB, tab);
    }

    public boolean isLocalVideoOpened() {
        // Reads the flag that setLocalVideoOpened writes under the same key.
        return prefs().isFlagSet(KEY_LOCAL_VIDEO_OPENED);
    }

    public void setLocalVideoOpened(boolean opened) {
        prefs().setBoolean(KEY_LOCAL_VIDEO_OPENED, opened);
    }
}
