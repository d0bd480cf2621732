/*
 * Shows the start-up guide at most once per app version: setEnabled(true) compares the running
 * version name with the one stored under PREF_GUIDE_VERSION and, when they differ, stores the new
 * one and opens FunctionActivity.
 */
package com.alnolia.ttkk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alnolia.phone.util.PreferenceUtil;
import com.alnolia.ttkk.start.view.FunctionActivity;

/**
 * Shows the start-up guide (FunctionActivity) once for each app version, when enabled.
 */
public class StartupController {
    private static final String PREF_GUIDE_VERSION = "startup_guide_version";

    private final Activity activity;

    public StartupController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Enabling shows the guide at once if this version has not shown it yet.
     */
    public void setEnabled(boolean enabled) {
        // Disabling does nothing here; a guide that is already open is not closed.
        if (enabled) {
            showGuideOnce();
        }
    }

    private void showGuideOnce() {
        String version = currentVersion();
        if (version.equals(PreferenceUtil.getString(activity, PREF_GUIDE_VERSION, ""))) {
            return;
        }
        // The version is stored before the activity starts, so the guide counts as shown even if
        // starting it throws.
        PreferenceUtil.putString(activity, PREF_GUIDE_VERSION, version);
        activity.startActivity(new Intent(activity, FunctionActivity.class));
    }

    private String currentVersion() {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
