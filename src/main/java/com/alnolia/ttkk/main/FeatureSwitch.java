/*
 * Answers whether an optional feature is on by reading the stored comma-separated id list afresh
 * on every call, so a change to the preference shows at the next check.
 */
package com.alnolia.ttkk.main;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.phone.util.PreferenceUtil;
import com.quavelio.common.app.AppContext;

/**
 * Switches for optional features, kept as a comma-separated list of enabled feature ids in the
 * preference {@link #PREF_KEY}. A feature not listed is off. Feature 1 is the start-up guide
 * (see StartupController).
 */
public class FeatureSwitch {
    private static final String PREF_KEY = "feature_switches";

    private FeatureSwitch() {
    }

    public static boolean isEnabled(int feature) {
        Context context = AppContext.getContext();
        // Without an application context every feature counts as off.
        if (context == null) {
            return false;
        }
        String switches = PreferenceUtil.getString(context, PREF_KEY, "");
        if (TextUtils.isEmpty(switches)) {
            return false;
        }
        // Ids are compared as trimmed text: with "1, 3" stored, isEnabled(3) matches " 3" once
        // trimmed, while isEnabled(2) finds nothing and returns false.
        for (String id : switches.split(",")) {
            if (String.valueOf(feature).equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
