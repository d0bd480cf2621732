/*
 * Records whether the instruction guide was shown, in a private preferences file keyed by app
 * version code. Each new version code therefore reads false until it is marked again.
 */
package com.quavelio.ttkankan.storage.prefs;

import android.content.Context;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.AppInfo;

public class GuidePrefs extends PrefsBase {

    private static final String PREF_NAME = "GuidePreference";

    private static final String KEY_SHOW_INSTRUCTION = "key_show_instruction";

    public static void markInstructionShown() {
        Context context = AppContext.getContext();
        // The key has the version code appended, and commit writes the value synchronously before
        // returning.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_SHOW_INSTRUCTION + AppInfo.getVersionCode(context), true)
                .commit();
    }

    public static boolean isInstructionShown() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(
                KEY_SHOW_INSTRUCTION + AppInfo.getVersionCode(context), false);
    }

}
