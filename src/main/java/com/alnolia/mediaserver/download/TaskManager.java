/*
 * Serves download-task calls over a binder by forwarding them to the native download engine and
 * caching its task list. Reads go through updateTasks, which refetches the list at most once per
 * second and indexes it by task id and by source URL. Calls that change tasks clear the cache with
 * forceUpdate, so the next read fetches fresh data. The array, both maps and the timestamp are
 * shared state guarded by the object's lock in the synchronized methods; 0 means success for the
 * returned error codes.
 */
package com.alnolia.mediaserver.download;

import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;

import com.alnolia.logging.Logger;
import com.alnolia.mediaserver.downloadengine.NativeDownloadEngine;

import java.util.HashMap;
import java.util.Map;

public class TaskManager extends ITaskManager.Stub {
    
    private static final Logger LOG = Logger.getLogger(TaskManager.class);
    
    private static final String DOWNLOAD = "TDDOWNLOAD/DOWNLOAD";
    private static final long UPDATE_INTERVAL = 1000;
    
    private TaskInfo[] mTasks;
    private Map<Long, TaskInfo> mIdTaskMap;
    private Map<String, TaskInfo> mUrlTaskMap;
    private long mLastUpdateTime;
    
    public TaskManager() {
        LOG.debug("construction.");
        mTasks = null;
        mIdTaskMap = new HashMap<Long, TaskInfo>();
        mUrlTaskMap = new HashMap<String, TaskInfo>();
        mLastUpdateTime = -1;
    }
    
    @Override
    public int createTask(String webSource, String mediaName, boolean onlyList)
            throws RemoteException {
    	LOG.info("create task. url={} name={} start={}", webSource, mediaName, onlyList);
    	// Stays 1 when external storage is not mounted, so the caller sees a failure without the
    	// engine being called.
    	int err = 1;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	mediaName += "." + getExtension(webSource);
            err = native_createTask(webSource, mediaName, onlyList);
            if (err == 0) {
                forceUpdate();
            } else {
            	LOG.warn("create task failed. err={}", err);
            }
        } else {
        	LOG.warn("external storage have not mounted. state={}", Environment.getExternalStorageState());
        }
        return err;
    }

    @Override
    public int startTask(long taskId) throws RemoteException {
    	int err = native_startTask(taskId);
        if (err == 0) {
        	forceUpdate();
        }
        return err;
    }
    
    @Override
    public void stopTask(long taskId) throws RemoteException {
        native_stopTask(taskId);
        forceUpdate();
    }

    @Override
    public void destroyTask(long taskId, boolean needDeFile) throws RemoteException {
        native_destroyTask(taskId, needDeFile);
        forceUpdate();
    }

    @Override
    public void addServerResource(long taskId, String strSrvUrl) throws RemoteException {
        native_addServerResource(taskId, strSrvUrl);
    }
    
    @Override
    public synchronized TaskInfo getTaskInfoById(long taskId) throws RemoteException {
        updateTasks();
        return mIdTaskMap.get(taskId);
    }

    @Override
    public synchronized TaskInfo getTaskInfoByUrl(String webSource) throws RemoteException {
        updateTasks();
        return mUrlTaskMap.get(webSource);
    }

    @Override
    public synchronized TaskInfo[] getTasks() throws RemoteException {
        updateTasks();
        return mTasks;
    }
    
    @Override
    public long getTaskIdByUrl(String webSource) throws RemoteException {
        updateTasks();
        TaskInfo task = getTaskInfoByUrl(webSource);
        return (task != null) ? task.id : TaskInfo.INVALID_TASK_ID;
    }

    private int native_createTask(String webSource, String distFileName, boolean onlyList) {
        long taskId = NativeDownloadEngine.createTask(webSource, null, distFileName, onlyList);
        // A positive id from the engine means success; a negative value carries the error, so -3
        // becomes error 3.
        return taskId > 0 ? 0 : (int) -taskId;
    }

    private int native_startTask(long taskId) {
        return NativeDownloadEngine.startTask(taskId);
    }

    private void native_stopTask(long taskId) {
        NativeDownloadEngine.stopTask(taskId);
    }

    private void native_destroyTask(long taskId, boolean needDeFile) {
        NativeDownloadEngine.destroyTask(taskId, needDeFile);
    }

    private void native_addServerResource(long taskId, String strSrvUrl) {
        NativeDownloadEngine.addServerResource(taskId, strSrvUrl);
    }

    private String native_getTasks() {
        return NativeDownloadEngine.getTasks();
    }
    
    private synchronized void forceUpdate() {
        mTasks = null;
        mIdTaskMap.clear();
        mUrlTaskMap.clear();
        mLastUpdateTime = -1;
    }

    private synchronized void updateTasks() {
        long now = System.currentTimeMillis();
        // Example: with the last fetch at 5000 ms, a read at 5800 gets the cached data and one at
        // 6000 refetches. forceUpdate sets the time to -1, so the next read always refetches.
        if (now - mLastUpdateTime < UPDATE_INTERVAL) {
            return;
        }
        
        forceUpdate();

        String strTasks = native_getTasks();
        // On null the cache stays empty and the time stays -1, so the next read tries again.
        if (strTasks == null) {
            return;
        }
        
        mTasks = TaskInfo.newArray(strTasks);
        for (TaskInfo task : mTasks) {
            mIdTaskMap.put(task.id, task);
            // If two tasks share a URL, the later one in the list replaces the earlier one in this
            // map.
            mUrlTaskMap.put(task.url, task);
        }
        
        mLastUpdateTime = now;
    }
    
    private String getExtension(String strUrl) {
        Uri uri = Uri.parse(strUrl);
        String strPath = uri.getPath();
        // With no path, or a path containing no dot, the extension is empty and the created name
        // ends in a bare dot.
        if (strPath == null) {
            return "";
        }

        //  ext 为文件扩展名
        int nPos = strPath.lastIndexOf(".");
        String strExt = "";
        if (-1 != nPos) {
            strExt = strPath.substring(nPos + 1);
        }
        return strExt;
    }
}
