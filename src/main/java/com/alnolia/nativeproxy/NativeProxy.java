/*
 * Singleton facade over the static NativeProxyUtils calls of the P2P proxy library. Every method
 * is reached through getInstance, whose first call loads the library in the constructor. The
 * instance keeps no state of its own. The library answers with JSON strings: parseResult turns a
 * create answer into an {error code, task id} pair, and task lists and single-task details are
 * read into DownloadTaskInfo objects.
 */
package com.alnolia.nativeproxy;

import android.text.TextUtils;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.local.DownloadTaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's access to the P2P proxy library (NativeProxyUtils): VOD tasks that stream a video
 * for playback, and download tasks. The library is loaded when the proxy is first used.
 */
public class NativeProxy {
    private static final String TAG = "NativeProxy";

    /** Number of values getVodInfo returns. */
    public static final int VOD_INFO_SIZE = 7;

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static NativeProxy instance;

    private NativeProxy() {
        NativeProxyUtils.loadLibrary(null);
    }

    public static synchronized NativeProxy getInstance() {
        if (instance == null) {
            instance = new NativeProxy();
        }
        return instance;
    }

    /**
     * Creates a VOD task for url (a magnet link or a web address). Returns {error code, task id};
     * the id is valid only when the code is 0.
     */
    public long[] createVodTask(String url) {
        // Whether the link is a magnet link is passed to the library as a flag; a null url is
        // passed on with false.
        String result = NativeProxyUtils.createVodTask(url, url != null && url.startsWith("magnet:"));
        return parseResult(result);
    }

    /** The URL the player opens to play a VOD task. */
    public String getVodPlayUrl(long taskId) {
        return NativeProxyUtils.getVodPlayUrl(taskId);
    }

    /**
     * What the player needs to know of a VOD task: {task id, file size, 0, 0, 0, 0, 0}; null for a
     * task id below 0.
     */
    public long[] getVodInfo(long taskId) {
        if (taskId < 0) {
            return null;
        }
        // Only slots 0 and 1 are filled; the other five stay 0 because new arrays start zeroed.
        long[] info = new long[VOD_INFO_SIZE];
        info[0] = taskId;
        info[1] = NativeProxyUtils.getVodFileSize(taskId);
        return info;
    }

    /** Sets where playback of a VOD task starts, in bytes. */
    public void setVodTaskOption(long taskId, long position) {
        NativeProxyUtils.setVodPlayPostion(taskId, position);
    }

    public void releaseVodTask(long taskId) {
        NativeProxyUtils.destoryVodTask(taskId);
    }

    /**
     * Creates a download task saving url as name in dir; returns its id, or -1 when the library
     * refused it.
     */
    public long createDownloadTask(String url, String dir, String name) {
        long[] result = parseResult(NativeProxyUtils.createDownloadTask(url, dir, name));
        // parseResult gives {-1, -1} for an empty or unreadable answer, so that case also lands
        // here as a failure.
        if (result[0] != 0) {
            Logger.warn(TAG, "create download task failed, error " + result[0]);
            return -1;
        }
        return result[1];
    }

    /**
     * Every download task of the library, with its file path; empty when there is none or the list
     * cannot be read.
     */
    public List<DownloadTaskInfo> getDownloadTaskInfos() {
        List<DownloadTaskInfo> infos = new ArrayList<DownloadTaskInfo>();
        String tasks = NativeProxyUtils.getDownloadTasks();
        if (TextUtils.isEmpty(tasks)) {
            return infos;
        }
        try {
            JSONArray array = new JSONArray(tasks);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                DownloadTaskInfo info = new DownloadTaskInfo(json);
                // filePath is taken from the same JSON object and is null when the key is missing.
                info.filePath = json.optString("filePath", null);
                infos.add(info);
            }
        } catch (JSONException e) {
            // A bad element stops the loop; the tasks read before it are still returned.
            Logger.error(TAG, "task list unreadable: " + e.getMessage());
        }
        return infos;
    }

    /**
     * The file a download task saves to: its file path when known, else the path the library gives
     * for the task, else its file name.
     */
    public String getTaskPath(DownloadTaskInfo info) {
        String path = info.filePath;
        // When the info carries no path, the library is asked for this one task's details instead.
        if (TextUtils.isEmpty(path)) {
            String task = NativeProxyUtils.getDownloadTaskInfo(info.id);
            if (!TextUtils.isEmpty(task)) {
                try {
                    path = new JSONObject(task).optString("filePath", null);
                } catch (JSONException e) {
                    Logger.error(TAG, "task unreadable: " + e.getMessage());
                }
            }
        }
        if (TextUtils.isEmpty(path)) {
            // May be null when the info has no file name either.
            return info.fileName;
        }
        // The path may be a directory or the full file path. "/sd/dl" with fileName "a.mp4" gives
        // "/sd/dl/a.mp4"; "/sd/dl/a.mp4" is returned as it is.
        if (info.fileName != null && !path.endsWith(info.fileName)) {
            path = new File(path, info.fileName).getPath();
        }
        return path;
    }

    /** {result, taskId} of a JSON answer; {-1, -1} when unreadable. */
    private static long[] parseResult(String result) {
        long[] values = new long[]{-1, -1};
        if (TextUtils.isEmpty(result)) {
            return values;
        }
        try {
            JSONObject json = new JSONObject(result);
            // A missing or non-numeric result makes getInt throw, leaving both values at -1.
            values[0] = json.getInt("result");
            // taskId is read as a string and parsed to long. If parsing fails, values[0] already
            // holds the code while the id stays -1, for example {0, -1}.
            values[1] = Long.parseLong(json.getString("taskId"));
        } catch (JSONException e) {
            Logger.error(TAG, "answer unreadable: " + e.getMessage());
        } catch (NumberFormatException e) {
            Logger.error(TAG, "answer unreadable: " + e.getMessage());
        }
        return values;
    }
}
