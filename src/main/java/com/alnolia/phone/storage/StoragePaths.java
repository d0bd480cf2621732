/*
 * Resolves where the app stores downloads by combining the storage choice saved in AppPreferences
 * with the internal and external roots reported by StorageManager. A static context must be
 * supplied through setContext first; without it getDownloadDir and getInternalPath return empty
 * strings. On API levels below 11 the saved choice is ignored and only the primary external
 * storage directory is used, and availability checks defer to DeviceInfo. An empty string stands
 * for "no usable path" throughout.
 */
package com.alnolia.phone.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alnolia.logging.Log;

/**
 * 管理App用到的路径
 */
public class StoragePaths {
    /**
     * Shared by all static methods; it is null until setContext and again after clearContext.
     */
    private static Context context;

    public static void setContext(Context context) {
        StoragePaths.context = context;
    }

    public static void clearContext() {
        context = null;
    }

    public static String getDownloadDir() {
        String path = "";
        if (context == null) {
            return path;
        }

        // Example: a saved value of 77 selects the internal root, 47 the external one, and the
        // default 0 leaves the path empty.
        if (Build.VERSION.SDK_INT >= 11) {
            int downlodPath = AppPreferences.getInstance(context).getDownloadPath();
            if (downlodPath == AppPreferences.STORAGE_TYPE_EXTERNAL) {
                path = getExternalPath();
            } else if (downlodPath == AppPreferences.STORAGE_TYPE_INTERNAL) {
                path = getInternalPath();
            }
        } else {
            path = getLegacyPath();
        }

        return path;
    }

    public static boolean hasAvailablePath() {
        boolean available = true;
        if (Build.VERSION.SDK_INT >= 11) {
            String internalPath = getInternalPath();
            String externalPath = getExternalPath();
            // False only when both roots are empty; one non-empty root is enough.
            available = !(TextUtils.isEmpty(internalPath) && TextUtils.isEmpty(externalPath));
        } else {
            available = DeviceInfo.isStorageAvailable();
        }

        return available;
    }

    public static boolean isUnderStoragePath(String path) {
        boolean under = true;
        if (Build.VERSION.SDK_INT >= 11) {
            String internalPath = getInternalPath();
            String externalPath = getExternalPath();
            // A plain prefix test against each non-empty root, so a path inside either root
            // returns true.
            under = (!TextUtils.isEmpty(internalPath) && path.startsWith(internalPath))
                    || (!TextUtils.isEmpty(externalPath) && path.startsWith(externalPath));
        } else {
            // Older releases only check whether storage is present; the path itself is not
            // examined.
            under = DeviceInfo.isStorageAvailable();
        }

        return under;
    }

    public static boolean isInternalStorageSelected() {
        if (Build.VERSION.SDK_INT >= 11) {
            // Below API 11 this is always false, because the saved choice is not consulted there.
            int downlodPath = AppPreferences.getInstance(context).getDownloadPath();
            if (downlodPath == AppPreferences.STORAGE_TYPE_INTERNAL) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOnlyExternalPathAvailable() {
        if (isInternalStorageSelected()) {
            String internalPath = getInternalPath();
            String externalPath = getExternalPath();
            // True only when internal storage is the saved choice but only the external root
            // resolves, showing the selection cannot be used as it stands.
            return TextUtils.isEmpty(internalPath) && !TextUtils.isEmpty(externalPath);
        } else {
            return false;
        }
    }

    private static String getLegacyPath() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : "";
    }

    private static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means mounted with read and write access; other states such as read-only
        // yield false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 外插存储卡（可拔出手机）
     */
    public static String getExternalPath() {
        StorageManager.StorageInfo storageInfo = StorageManager.getInstance().getExternalStorageInfo(context );
        // Empty string when StorageManager reports no external storage or an empty path.
        return  storageInfo != null && !TextUtils.isEmpty(storageInfo.getPath()) ? storageInfo.getPath() : "";
    }

    /**
     * 内置存储卡（不可拔出手机）
     */
    public static String getInternalPath() {
    	if(context == null){
    		Log.e("context is null, can not get the path");
    		return "";
    	}
    	StorageManager.StorageInfo storageInfo = StorageManager.getInstance().getInternalStorageInfo(context );
        // Same rule as the external root: no info or an empty path gives an empty string.
        return storageInfo != null && !TextUtils.isEmpty(storageInfo.getPath()) ? storageInfo.getPath() : "";
    }
}
