/*
 * Reads app identity values (version name and code from the PackageManager, app name, channel and
 * product strings from resources) and keeps most of them in static fields so later calls skip the
 * lookup. Each getter needs its Context only for the first lookup; after that the cached value is
 * shared by all callers for the life of the process.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.quavelio.ttkankan.R;

public class AppInfo {

    private static int versionCode;
    private static String versionName;
    private static String channelId;
    private static String productId;

    public static String getVersionName(Context mContext) {

        // A null field means the name is not loaded yet; if the package is not found, a fixed
        // fallback string is stored and cached in the same way.
        if(versionName == null){
            try {
                PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionName = pinfo.versionName;
            } catch (NameNotFoundException e) {
                versionName = "1.0.0.0";
            }
        }
        return versionName;
    }
    
    public static int getVersionCode(Context mContext) {
        
        // Zero doubles as the not-loaded marker, so a failed lookup leaves 0 and the next call
        // queries the PackageManager again.
        if(versionCode == 0){
            try {
                PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionCode = pinfo.versionCode;
            } catch (NameNotFoundException e) {
                versionCode = 0;
            }
        }
        return versionCode;
    }

    public static String getPackageName(Context mContext) {
        return mContext.getPackageName();
    }

    public static String getAppName(Context mContext) {
        return mContext.getString(R.string.app_name);
    }
    
    public static String getChannelId(Context mContext) {
    	// Cached after the first resource read, so later resource changes are not seen.
    	if(channelId == null){
    		channelId = mContext.getString(R.string.channelID);
    	}
    	return channelId;
    }

    public static String getProductId(Context mContext) {
    	if(productId == null){
    		productId = mContext.getString(R.string.productID);
    	}
        return productId;
    }
}
