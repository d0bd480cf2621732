/*
 * Decides where downloads are saved. getStoragePath walks a fallback chain through StoragePaths,
 * and the SD choice lives in the AppPreferences download path setting. Each method that reads
 * StoragePaths first hands it the application context.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.storage.AppPreferences;
import com.alnolia.phone.storage.StoragePaths;

import java.io.File;

/**
 * The storage downloads are saved to: the phone's own (internal) storage or the SD card (external),
 * as chosen in AppPreferences.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The folder downloads go to: the chosen storage, else whichever storage exists, else the
     * app's own files folder.
     */
    public static String getStoragePath(Context context) {
        // Set before any StoragePaths getter, so they have a context to work from.
        StoragePaths.setContext(context.getApplicationContext());
        String path = StoragePaths.getDownloadDir();
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.getInternalPath();
        }
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.getExternalPath();
        }
        if (TextUtils.isEmpty(path)) {
            // The app's private files folder is the last resort.
            path = context.getFilesDir().getPath();
        }
        return path;
    }

    public static boolean isStorageAvailable(Context context) {
        String path = getStoragePath(context);
        // The path must also exist on disk; getStoragePath alone does not check that.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Whether the SD card is the chosen storage.
     */
    public static boolean isSdCardSelected() {
        return AppPreferences.getInstance(AppController.getInstance().getContext()).getDownloadPath()
                == AppPreferences.STORAGE_TYPE_EXTERNAL;
    }

    public static boolean isSdCard() {
        return isSdCardSelected();
    }

    /**
     * Chooses the other storage when it exists.
     *
     * @return whether the choice changed
     */
    public static boolean switchStorage(Context context) {
        StoragePaths.setContext(context.getApplicationContext());
        AppPreferences prefs = AppPreferences.getInstance(context);
        // With the SD card chosen, switching goes to internal storage only if an internal path is
        // found; otherwise nothing changes and false is returned.
        if (isSdCardSelected()) {
            if (!TextUtils.isEmpty(StoragePaths.getInternalPath())) {
                prefs.setDownloadPath(AppPreferences.STORAGE_TYPE_INTERNAL);
                return true;
            }
        } else if (!TextUtils.isEmpty(StoragePaths.getExternalPath())) {
            // Mirror case: internal storage is chosen, so move to the SD card when its path is
            // found.
            prefs.setDownloadPath(AppPreferences.STORAGE_TYPE_EXTERNAL);
            return true;
        }
        return false;
    }
}
