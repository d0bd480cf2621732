/*
 * Locates the device's storage roots for the storage module. A lazily created singleton checks
 * mount state and removability through Environment and wraps each root it finds in a StorageInfo.
 * Secondary cards are found from the app's per-volume files folders, cut back to their root by
 * toRoot.
 */
package com.alnolia.phone.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the device's storage roots: the built-in one (primary shared storage when it cannot be
 * removed) and a removable card. A root is reported only while it is mounted.
 */
public class StorageManager {

    private static final String APP_DIR_MARK = "/Android/data/";

    private static StorageManager sInstance;

    /**
     * Synchronized, so two threads calling at the same time still share one instance.
     */
    public static synchronized StorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new StorageManager();
        }
        return sInstance;
    }

    private StorageManager() {
    }

    /**
     * The built-in storage, or null when the primary storage is removable or not mounted.
     */
    public StorageInfo getInternalStorageInfo(Context context) {
        // The context is not read; only the primary storage is checked.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || Environment.isExternalStorageRemovable()) {
            return null;
        }
        return new StorageInfo(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * The first mounted removable storage, or null. Secondary storages are found through the
     * app's external files dirs; without a context only the primary storage is looked at.
     */
    public StorageInfo getExternalStorageInfo(Context context) {
        if (context != null) {
            // Slot 0 is the primary storage, so the loop starts at 1 to look only at secondary
            // volumes; null slots are volumes that are not available now.
            File[] dirs = context.getExternalFilesDirs(null);
            for (int i = 1; dirs != null && i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    return new StorageInfo(toRoot(dir.getPath()));
                }
            }
        }
        // Fallback for devices whose only shared storage is itself removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            return new StorageInfo(Environment.getExternalStorageDirectory().getPath());
        }
        return null;
    }

    /**
     * "/storage/ABCD/Android/data/pkg/files" gives "/storage/ABCD".
     */
    private static String toRoot(String appDir) {
        int index = appDir.indexOf(APP_DIR_MARK);
        // index > 0 leaves a path that starts with the mark unchanged; a path without the mark is
        // returned whole.
        return index > 0 ? appDir.substring(0, index) : appDir;
    }

    /**
     * One storage root.
     */
    public static class StorageInfo {

        private final String path;

        public StorageInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
