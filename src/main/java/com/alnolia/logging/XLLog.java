/*
 * Static logging that writes each d() line to logcat. Once initFileHandler has found a usable
 * directory, it also appends each line to a file on external storage. The chosen file is one
 * static field, guarded by the class monitor and shared by both methods.
 */
package com.alnolia.logging;

import android.os.Environment;

import com.quavelio.common.log.LogManager;

import java.io.File;

/**
 * Tagged static logging. After initFileHandler, lines are also appended to a log file on
 * external storage, when that is mounted and writable.
 */
public final class XLLog {

    private static final String LOG_FILE = "kankan/log/kankan.log";

    private static File logFile;

    private XLLog() {
    }

    /**
     * Chooses the log file that d() appends to. Runs again on each call, picking up a newly
     * mounted storage.
     */
    public static synchronized void initFileHandler() {
        // Cleared first, so that unmounted storage or a failed mkdirs leaves file logging off.
        logFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
            File dir = file.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                logFile = file;
            }
        }
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg == null ? "" : msg);
        synchronized (XLLog.class) {
            // A failed append turns file logging off until initFileHandler runs again.
            if (logFile != null && !LogManager.appendLine(logFile, "D", tag, msg)) {
                logFile = null;
            }
        }
    }
}
