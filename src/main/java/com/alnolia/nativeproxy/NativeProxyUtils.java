/*
 * Thin static facade over NativeProxyLibrary: every method except loadLibrary forwards its
 * arguments unchanged and returns the native result as is. The calls cover product info, P2P
 * engine setup and teardown, the local media server, on-demand tasks with positioned reads,
 * download tasks and cache clearing. Native methods need their libraries loaded first, so
 * loadLibrary has to run before the other calls.
 */
package com.alnolia.nativeproxy;

import android.text.TextUtils;

import com.alnolia.logging.Logger;

final class NativeProxyUtils {
    public static final String TAG = "NativeProxyUtils";
    public static final long ONE_KB = 1024;
    /**
     * 1,048,576 bytes, derived as ONE_KB squared.
     */
    public static final long ONE_MB = ONE_KB * ONE_KB;
    /**
     * Set true only at the end of loadLibrary; volatile so readers outside the lock see the
     * update.
     */
    public static volatile boolean loaded = false;

    public static int setProductInfo(String productName, int productVersion) {
        return NativeProxyLibrary.setProductInfo(productName, productVersion);
    }

    /**
     * Both cache limits are passed as given, with no check here on zero or negative values.
     */
    public static int initP2P(String thunderTaskConfigDir, String thunderLicensePath, long maxCacheSize,
            long maxMemCacheSize) {
        return NativeProxyLibrary.initP2P(thunderTaskConfigDir, thunderLicensePath, maxCacheSize, maxMemCacheSize);
    }

    public static int uninitP2P() {
        return NativeProxyLibrary.uninitP2P();
    }

    public static int startMediaServer() {
        return NativeProxyLibrary.startMediaServer();
    }

    public static int stopMediaServer() {
        return NativeProxyLibrary.stopMediaServer();
    }

    public static String createVodTask(String url, boolean useMagnet) {
        return NativeProxyLibrary.createVodTask(url, useMagnet);
    }

    public static int destoryVodTask(long taskId) {
        return NativeProxyLibrary.destoryVodTask(taskId);
    }

    public static String getVodPlayUrl(long taskId) {
        return NativeProxyLibrary.getVodPlayUrl(taskId);
    }

    public static long getVodFileSize(long taskId) {
        return NativeProxyLibrary.getVodFileSize(taskId);
    }

    public static int setVodPlayPostion(long taskId, long position) {
        return NativeProxyLibrary.setVodPlayPostion(taskId, position);
    }

    public static int setVodReadPos(long taskId, long position) {
        return NativeProxyLibrary.setVodReadPos(taskId, position);
    }

    public static byte[] readVodData(long taskId, long dateLen) {
        return NativeProxyLibrary.readVodData(taskId, dateLen);
    }

    public static String createDownloadTask(String url, String dir, String name) {
        return NativeProxyLibrary.createDownloadTask(url, dir, name);
    }

    public static String getDownloadTaskInfo(long taskId) {
        return NativeProxyLibrary.getDownloadTaskInfo(taskId);
    }

    public static String getDownloadTasks() {
        return NativeProxyLibrary.getDownloadTasks();
    }

    public static int pauseDownloadTask(long taskId) {
        return NativeProxyLibrary.pauseDownloadTask(taskId);
    }

    public static int resumeDownloadTask(long taskId) {
        return NativeProxyLibrary.resumeDownloadTask(taskId);
    }

    public static int destoryDownloadTask(long taskId) {
        return NativeProxyLibrary.destoryDownloadTask(taskId);
    }

    public static int clearVodCache() {
        return NativeProxyLibrary.clearVodCache();
    }

    public static int clearMemCache() {
        return NativeProxyLibrary.clearMemCache();
    }

    /**
     * The check, the loads and the flag update all run under the class lock, so two callers cannot
     * load at once. A null or empty path loads downloadengine by library name; otherwise the
     * engine is loaded from that file path, and in both cases nativeproxy_jni is loaded after it.
     * If a load throws, loaded stays false and a later call tries again.
     */
    public static synchronized void loadLibrary(String path) {
        if (loaded) {
            Logger.debug(TAG, "lib已经加载过了");
            return;
        }
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            Logger.debug(TAG, "path 为空");
            NativeProxyLibrary.loadLibrary("downloadengine");
            NativeProxyLibrary.loadLibrary("nativeproxy_jni");
        } else {
            NativeProxyLibrary.load(path);
            NativeProxyLibrary.loadLibrary("nativeproxy_jni");
        }
        // Logs elapsed milliseconds, e.g. a start of 1000 and an end of 1045 gives 45.
        Logger.info(NativeProxyUtils.TAG, "loadLib 耗时:" + (System.currentTimeMillis() - startTime));
        loaded = true;
    }
}
