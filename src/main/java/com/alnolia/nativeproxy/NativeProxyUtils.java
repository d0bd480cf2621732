package com.alnolia.nativeproxy;

import android.text.TextUtils;

import logging.Logger;

final class NativeProxyUtils {
    public static final String TAG = "NativeProxyUtils";
    public static final long ONE_KB = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long ONE_MB = ONE_KB * ONE_KB;
    public static volatile boolean loaded = false;

    public native static int setProductInfo(String productName, int productVersion);

    public native static int initP2P(String thunderTaskConfigDir, String thunderLicensePath, long maxCacheSize,
            long maxMemCacheSize);

    public native static int uninitP2P();

    public native static int startMediaServer();

    public native static int stopMediaServer();

    public native static String createVodTask(String url, boolean useMagnet);

    public native static int destoryVodTask(long taskId);

    public native static String getVodPlayUrl(long taskId);

    public native static long getVodFileSize(long taskId);

    public native static int setVodPlayPostion(long taskId, long position);

    public native static int setVodReadPos(long taskId, long position);

    public native static byte[] readVodData(long taskId, long dateLen);

    public native static String createDownloadTask(String url, String dir, String name);

    public native static String getDownloadTaskInfo(long taskId);

    public native static String getDownloadTasks();

    public native static int pauseDownloadTask(long taskId);

    public native static int resumeDownloadTask(long taskId);

    public native static int destoryDownloadTask(long taskId);

    public native static int clearVodCache();

    public native static int clearMemCache();

    /**
     * Synchronized together with the volatile flag, so the libraries load at most once per
     * process. Any later call only logs and returns.
     */
    public static synchronized void loadLibrary(String path) {
        if (loaded) {
            Logger.debug(TAG, "lib已经加载过了");
            return;
        }
        long startTime = System.currentTimeMillis();
        // A null or empty path loads the bundled engine by name. Otherwise the engine is loaded
        // from the given file. In both branches the engine loads before nativeproxy_jni.
        if (TextUtils.isEmpty(path)) {
            Logger.debug(TAG, "path 为空");
            System.loadLibrary("downloadengine");
            System.loadLibrary("nativeproxy_jni");
        } else {
            System.load(path);
            System.loadLibrary("nativeproxy_jni");
        }
        Logger.info(NativeProxyUtils.TAG, "loadLib 耗时:" + (System.currentTimeMillis() - startTime));
        // The flag is set only after both loads return. If a load throws, loaded stays false and a
        // later call tries again.
        loaded = true;
    }
}
