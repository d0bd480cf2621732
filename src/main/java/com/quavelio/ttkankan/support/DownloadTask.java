/*
 * Runs one download through Android's DownloadManager into the app's external Downloads folder and
 * reports its state to a DownloadListener2. start enqueues the request, keeps the id and the
 * listener in static fields, and registers a ContentObserver on the downloads URI. Each change
 * notification runs queryStatus, which reads the row for the stored id and maps its status to a
 * listener call. Success, failure and a missing row (once a listener is set) end in stop, which
 * unregisters the observer and drops the listener. Because all state is static, a new start
 * overwrites the stored id and listener.
 */
package com.quavelio.ttkankan.support;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.quavelio.common.app.AppContext;
import com.alnolia.logging.Logger;
import com.quavelio.common.util.AppInfo;

import java.io.File;
import java.net.URI;

public class DownloadTask {

    /**
     * Assigned in start before the observer is registered, so queryStatus finds it set whenever a
     * notification arrives.
     */
    public static DownloadManager downloadManager;
    public static final Uri DOWNLOAD_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Id returned by enqueue; queryStatus filters on it, and the failure branch removes the entry
     * with it.
     */
    public static long downloadId;
    private static DownloadObserver observer;
    public static DownloadListener2 listener;


    public static void start(String url, final DownloadListener2 listener) {
        DownloadTask.listener = listener;
        downloadManager = (DownloadManager) AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String fileName;
        // A URL whose path ends in app.apk saves as app.apk; any other URL saves under the app's
        // name plus .apk.
        if (url.endsWith(".apk")) {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } else {
            fileName = AppInfo.getAppName(AppContext.getContext()) + ".apk";
        }
        // App-specific external storage, so no shared-storage location is chosen here.
        request.setDestinationInExternalFilesDir(AppContext.getContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = downloadManager.enqueue(request);
        // 注册监听请求
        observer = new DownloadObserver(null);
        // With notifyForDescendants true, a change to any download under this URI triggers
        // onChange; queryStatus narrows the result back to downloadId.
        AppContext.getContext().getContentResolver().registerContentObserver(DOWNLOAD_URI, true, observer);
    }


    private static void queryStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // A null cursor does nothing; a cursor with no row for the id means the download is gone
        // and is handled in the else branch.
        Cursor c = downloadManager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                String title = c.getString(titleIdx);
                // DownloadManager reports the total size as -1 until it is known, which the
                // progress guard below relies on.
                int fileSize = c.getInt(fileSizeIdx);
                int bytesDL = c.getInt(bytesDLIdx);
                int reason = c.getInt(reasonIdx);
                String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                c.close();
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize).append(" 状态" + status);
                Logger.debug("tag", sb.toString());
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        if (listener != null) {
                            listener.onPaused();
                        }
                        break;
                    case DownloadManager.STATUS_PENDING:
                        Logger.debug("tag", "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        // Progress is skipped until the total is positive, so listeners never
                        // divide by an unknown total.
                        if (listener != null && fileSize > 0) {
                            listener.onProgress(bytesDL, fileSize);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Logger.debug("tag", "下载完成");
                        if (listener != null) {
                            Uri uri = Uri.parse(localUri);
                            // The local column holds a file URI, which is converted through
                            // java.net.URI so File gets a plain path.
                            listener.onComplete(new File(URI.create(uri.toString())));
                        }
                        // Unregistering here stops later change notifications from reporting
                        // completion again.
                        stop();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Logger.debug("tag", "STATUS_FAILED");
                        if (listener != null) {
                            listener.onError(reason);
                        }
                        // Removes the failed entry from DownloadManager before the observer is
                        // dropped.
                        downloadManager.remove(downloadId);
                        stop();
                        break;
                }
            } else {// 表示记录不存在
                if (listener != null) {
                    Logger.debug("tag", "取消下载");
                    listener.onCancel();
                    stop();
                }
            }
        }
    }

    /**
     * Clears the observer and the listener but keeps downloadManager and downloadId; a second call
     * only reassigns nulls.
     */
    public static void stop(){
        if (observer != null) {
            AppContext.getContext().getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        listener = null;
    }

    static class DownloadObserver extends ContentObserver {

        /**
         * start passes null, so onChange is called directly on the notifying thread instead of
         * being posted to a Handler.
         */
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryStatus();
        }
    }



    /**
     * Every call comes from queryStatus. onProgress receives bytes downloaded and total bytes, and
     * onError receives the DownloadManager reason code.
     */
    public interface DownloadListener2 {
        void onComplete(File file);

        void onProgress(int current, int total);

        void onError(int error);

        void onPaused();

        void onCancel();
    }


}
