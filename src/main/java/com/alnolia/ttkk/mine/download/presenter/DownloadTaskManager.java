/*
 * Serves the download groups screen: reads group fields and the engine's task list, deletes tasks
 * in the engine and then their play records, announces a finished group deletion with a local
 * broadcast, and switches the save storage. getTaskPath and switchSavePath are static so that
 * DownloadFolderPresenter shares the same file path rule and storage switch.
 */
package com.alnolia.ttkk.mine.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alnolia.nativeproxy.download.TaskGroup;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.data.local.LocalPlayRecordDao;
import com.alnolia.phone.util.StorageUtil;
import com.alnolia.ttkk.mine.download.model.DownloadEngineClient;
import com.alnolia.ttkk.mine.download.model.DownloadNetworkMonitor;
import com.alnolia.ttkk.mine.download.view.SearchThinkView;
import com.alnolia.ttkk.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * The download groups screen's access to the download engine: lists tasks, deletes them with their
 * play records, and switches the storage downloads are saved to.
 */
public class DownloadTaskManager {

    private SearchThinkView view;
    private final LocalPlayRecordDao playRecordDao = new LocalPlayRecordDao();

    public DownloadTaskManager(SearchThinkView view) {
        this.view = view;
    }

    /**
     * Every task of the engine, never null.
     */
    public DownloadTaskInfo[] getTaskInfos() {
        return DownloadEngineClient.getTaskInfos();
    }

    /**
     * True as soon as one group reports running; an empty list gives false.
     */
    public boolean hasRunningTask(List<TaskGroup> groups) {
        for (TaskGroup group : groups) {
            if (group.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public int getGroupId(TaskGroup group) {
        return group.id;
    }

    public String getGroupName(TaskGroup group) {
        return group.name;
    }

    public int getGroupType(TaskGroup group) {
        return group.getType();
    }

    /**
     * Deletes a task and its file in the engine.
     *
     * @return the id of the deleted task
     * @throws IllegalStateException when the engine did not take the delete
     */
    public Long deleteTask(long taskId) {
        // Returns the id itself on success so the caller learns which task went; any non-zero
        // engine result becomes IllegalStateException.
        if (DownloadEngineClient.delete(taskId) != 0) {
            throw new IllegalStateException("download engine did not delete task " + taskId);
        }
        return taskId;
    }

    /**
     * Drops what is kept about a deleted task: the play record of its file.
     */
    public void removeTask(TaskGroup.TaskItem task) {
        // The record is looked up by the same path getPlayState uses, so the record
        // DownloadFolderPresenter matched to this task is the one removed.
        playRecordDao.deleteByPath(getTaskPath(task.taskInfo));
    }

    /**
     * Ends the deletion of a group: it is deselected, and other download lists are told to reload.
     */
    public void deleteGroup(Context context, TaskGroup group) {
        group.setSelected(false);
        // The broadcast stays inside the app through LocalBroadcastManager and carries
        // EXTRA_RESUME_ALL set to true.
        Intent intent = new Intent(DownloadNetworkMonitor.ACTION_ALL_DOWNLOADTASKS_STATE_CHANGE);
        intent.putExtra(DownloadNetworkMonitor.EXTRA_RESUME_ALL, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switches downloads to the other storage.
     */
    public void changeSavePath(Context context) {
        // Edit mode is left only when the storage really changed and a view is still attached.
        if (switchSavePath(context) && view != null) {
            view.setEditMode(false);
        }
    }

    /**
     * Switches downloads to the other storage when there is one, and says so.
     *
     * @return whether the storage changed
     */
    static boolean switchSavePath(Context context) {
        if (!StorageUtil.switchStorage(context)) {
            ToastUtil.getInstance().show("没有可切换的存储");
            return false;
        }
        ToastUtil.getInstance().show(StorageUtil.isSdCardSelected() ? "已切换到SD卡存储" : "已切换到手机存储");
        return true;
    }

    /**
     * The file a task downloads to.
     */
    public static String getTaskPath(DownloadTaskInfo info) {
        // Three cases: with no folder the file name alone is returned, which may be null; a folder
        // ending in the name is taken as the full path; otherwise both are joined, so "/dl" and
        // "a.mp4" give "/dl/a.mp4".
        if (TextUtils.isEmpty(info.filePath)) {
            return info.fileName;
        }
        if (info.fileName == null || info.filePath.endsWith(info.fileName)) {
            return info.filePath;
        }
        return new File(info.filePath, info.fileName).getPath();
    }

    public void release() {
        view = null;
    }
}
