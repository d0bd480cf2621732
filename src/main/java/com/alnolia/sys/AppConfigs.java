package com.alnolia.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app, read once at start-up by initAppConfigs.
 */
public final class AppConfigs {

    /** Product id sent to the servers; set by AppController before initAppConfigs. */
    public static int Product_ID;

    public static String packageName;

    public static String versionName;

    public static int versionCode;

    private AppConfigs() {
    }

    public static void initAppConfigs(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            versionCode = 0;
        }
    }
}
