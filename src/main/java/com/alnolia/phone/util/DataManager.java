/*
 * Static helpers for the screens. getProductVersion prefers the version name cached on
 * AppController and otherwise reads it from the package. The storage methods ask StoragePaths and
 * StatFs.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.app2.AppVersion;
import com.alnolia.phone.storage.StoragePaths;

import java.io.File;

/**
 * App-wide facts the screens need: the product version and the storage available for downloads.
 */
public class DataManager {

    private DataManager() {
    }

    /**
     * The app's version name, "" when it cannot be found (AppController not set up yet).
     */
    public static String getProductVersion() {
        if (!TextUtils.isEmpty(AppController.versionName)) {
            return AppController.versionName;
        }
        Context context = AppController.getInstance().getContext();
        if (context != null) {
            // Reached only when no cached name exists but a context does.
            return AppVersion.getVersionName(context);
        }
        return "";
    }

    /**
     * Downloads are offered when there is a storage to save them to.
     */
    public static boolean isDownloadEnabled() {
        return StoragePaths.hasAvailablePath();
    }

    /**
     * {total, free} bytes of the file system holding path; {0, 0} when path is empty or missing.
     */
    public static long[] getDiskSizes(String path) {
        // Index 0 is total and index 1 is free; the array is returned even when filling it fails.
        long[] sizes = new long[] { 0L, 0L };
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return sizes;
        }
        // StatFs throws IllegalArgumentException when the file system of the path cannot be read.
        try {
            StatFs stat = new StatFs(path);
            // Blocks times block size in long arithmetic: 1000 blocks of 4096 bytes give 4096000.
            sizes[0] = stat.getBlockCountLong() * stat.getBlockSizeLong();
            sizes[1] = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            // path is not on a readable file system; keep {0, 0}
        }
        return sizes;
    }

    /**
     * Same as getDiskSizes.
     */
    public static long[] getStorageSize(String path) {
        return getDiskSizes(path);
    }
}
