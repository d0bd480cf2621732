/*
 * Wraps calls into the media server's task manager as static methods that never throw
 * RemoteException: each looks the manager up anew, returns an empty array or ERROR_UNAVAILABLE
 * when it is missing or the remote call fails, and logs the failure. DownloadFolderPresenter and
 * DownloadTaskManager go through these methods and look only at the returned value.
 */
package com.alnolia.ttkk.mine.download.model;

import android.os.RemoteException;

import com.alnolia.logging.Logger;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskInfo;
import com.alnolia.phone.data.local.DownloadTaskInfo;

/**
 * The download tasks of the player library's download engine, reached through the media server's
 * task manager. While the media server is not bound, there are no tasks and every command fails.
 */
public final class DownloadEngineClient {
    private static final Logger LOG = Logger.getLogger(DownloadEngineClient.class);

    /** Result of a command the engine could not take. */
    public static final int ERROR_UNAVAILABLE = -1;

    private DownloadEngineClient() {
    }

    private static ITaskManager getTaskManager() {
        // The manager is fetched on every call rather than kept, so binding or unbinding between
        // calls is seen at once; a missing proxy and a proxy without a manager both count as
        // unavailable.
        MediaServerProxy proxy = MediaServerProxy.instance();
        return proxy != null ? proxy.getTaskManager() : null;
    }

    /**
     * Every task of the engine; empty when the engine is not reachable.
     */
    public static DownloadTaskInfo[] getTaskInfos() {
        ITaskManager manager = getTaskManager();
        if (manager == null) {
            return new DownloadTaskInfo[0];
        }
        TaskInfo[] tasks;
        try {
            tasks = manager.getTasks();
        } catch (RemoteException e) {
            LOG.error("task list failed: " + e.getMessage());
            return new DownloadTaskInfo[0];
        }
        if (tasks == null) {
            return new DownloadTaskInfo[0];
        }
        // The engine's tasks are copied into a fresh DownloadTaskInfo array; System.arraycopy
        // checks each element's type, so every TaskInfo the engine returns has to be a
        // DownloadTaskInfo at runtime.
        DownloadTaskInfo[] infos = new DownloadTaskInfo[tasks.length];
        System.arraycopy(tasks, 0, infos, 0, tasks.length);
        return infos;
    }

    /**
     * Starts or resumes a task; 0 on success.
     */
    public static int start(long taskId) {
        ITaskManager manager = getTaskManager();
        if (manager == null) {
            return ERROR_UNAVAILABLE;
        }
        try {
            // The engine's own result is returned, so any non-zero code it gives reaches the
            // caller alongside ERROR_UNAVAILABLE.
            return manager.startTask(taskId);
        } catch (RemoteException e) {
            LOG.error("start failed: " + e.getMessage());
            return ERROR_UNAVAILABLE;
        }
    }

    /**
     * Pauses a task; 0 when the engine took the command.
     */
    public static int stop(long taskId) {
        ITaskManager manager = getTaskManager();
        if (manager == null) {
            return ERROR_UNAVAILABLE;
        }
        try {
            // Here 0 only means the remote call returned without RemoteException; the same holds
            // for delete.
            manager.stopTask(taskId);
            return 0;
        } catch (RemoteException e) {
            LOG.error("stop failed: " + e.getMessage());
            return ERROR_UNAVAILABLE;
        }
    }

    /**
     * Removes a task together with its downloaded file; 0 when the engine took the command.
     */
    public static int delete(long taskId) {
        ITaskManager manager = getTaskManager();
        if (manager == null) {
            return ERROR_UNAVAILABLE;
        }
        try {
            manager.destroyTask(taskId, true);
            return 0;
        } catch (RemoteException e) {
            LOG.error("delete failed: " + e.getMessage());
            return ERROR_UNAVAILABLE;
        }
    }
}
