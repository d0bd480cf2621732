/*
 * Stand-in for the native P2P/VOD proxy (libnativeproxy_jni with libdownloadengine), which can't
 * be had. Download tasks go to the stand-in download engine (NativeDownloadEngine), which really
 * downloads them. A VOD task has no peer-to-peer cache here: its play URL is its source URL, which
 * the player opens directly, and it has no cached data to read.
 *
 * Results that the native library hands back as text are JSON, as NativeProxy reads them:
 * createVodTask and createDownloadTask give {"result": error code, "taskId": "id"}, the task
 * queries give the download engine's task objects.
 */
package com.alnolia.nativeproxy;

import com.alnolia.mediaserver.downloadengine.NativeDownloadEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class NativeProxyLibrary {

    private static final Map<Long, String> vodTasks = new HashMap<Long, String>();
    private static final Map<Long, Long> vodPositions = new HashMap<Long, Long>();
    private static long nextVodId = 1;

    private NativeProxyLibrary() {
    }

    /** The libraries are these classes; nothing is loaded. */
    public static void loadLibrary(String name) {
    }

    /** The libraries are these classes; nothing is loaded. */
    public static void load(String path) {
    }

    public static int setProductInfo(String productName, int productVersion) {
        return 0;
    }

    public static int initP2P(String taskConfigDir, String licensePath, long maxCacheSize, long maxMemCacheSize) {
        return 0;
    }

    public static int uninitP2P() {
        return 0;
    }

    public static int startMediaServer() {
        return 0;
    }

    public static int stopMediaServer() {
        return 0;
    }

    public static synchronized String createVodTask(String url, boolean useMagnet) {
        if (url == null || url.length() == 0) {
            return result(NativeDownloadEngine.ERROR_INVALID_PATH, 0);
        }
        long id = nextVodId++;
        vodTasks.put(id, url);
        vodPositions.put(id, 0L);
        return result(0, id);
    }

    public static synchronized int destoryVodTask(long taskId) {
        vodPositions.remove(taskId);
        return vodTasks.remove(taskId) != null ? 0 : NativeDownloadEngine.ERROR_NO_TASK;
    }

    public static synchronized String getVodPlayUrl(long taskId) {
        return vodTasks.get(taskId);
    }

    /** Unknown without a cache: 0. */
    public static long getVodFileSize(long taskId) {
        return 0;
    }

    public static synchronized int setVodPlayPostion(long taskId, long position) {
        if (!vodTasks.containsKey(taskId)) {
            return NativeDownloadEngine.ERROR_NO_TASK;
        }
        vodPositions.put(taskId, position);
        return 0;
    }

    public static synchronized int setVodReadPos(long taskId, long position) {
        return setVodPlayPostion(taskId, position);
    }

    /** No cached data: an empty block. */
    public static byte[] readVodData(long taskId, long dataLength) {
        return new byte[0];
    }

    public static String createDownloadTask(String url, String dir, String name) {
        long id = NativeDownloadEngine.createTask(url, dir, name, false);
        return id > 0 ? result(0, id) : result((int) -id, 0);
    }

    public static String getDownloadTaskInfo(long taskId) {
        return NativeDownloadEngine.getTask(taskId);
    }

    public static String getDownloadTasks() {
        return NativeDownloadEngine.getTasks();
    }

    public static int pauseDownloadTask(long taskId) {
        return NativeDownloadEngine.stopTask(taskId);
    }

    public static int resumeDownloadTask(long taskId) {
        return NativeDownloadEngine.startTask(taskId);
    }

    public static int destoryDownloadTask(long taskId) {
        return NativeDownloadEngine.destroyTask(taskId, true);
    }

    public static int clearVodCache() {
        return 0;
    }

    public static int clearMemCache() {
        return 0;
    }

    private static String result(int code, long taskId) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("taskId", Long.toString(taskId));
        } catch (JSONException e) {
            // plain values; this does not happen
        }
        return json.toString();
    }
}
