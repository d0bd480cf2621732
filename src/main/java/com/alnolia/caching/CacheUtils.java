/*
 * Static helpers for the app's cache directories and one HTTP connection setting. clearCache
 * empties the internal and shared-storage cache directories through deleteContents. deleteContents
 * recurses into each subdirectory before trying to delete it. getExternalCacheDir falls back to
 * the internal cache directory when the context gives no shared-storage one.
 */
package com.alnolia.caching;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Helpers for the app's file caches.
 */
public class CacheUtils {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private CacheUtils() {
    }

    /**
     * Before Froyo, reused HttpURLConnection sockets could hand back broken streams, so keep-alive
     * is switched off there.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * The app's cache directory on shared storage, or the internal one when there is none.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Deletes everything under the app's internal and shared-storage cache directories; the
     * directories themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a path that is not a readable directory, so a null dir and such
        // a path both end here with nothing deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The directory is emptied first because File.delete removes a directory only when
                // it is empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
