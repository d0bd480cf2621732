/*
 * Callbacks that keep the task list of one download group current: add and remove keyed by task
 * URL, updates keyed by task or task id, and the enabled state of the pause-all and resume-all
 * controls.
 */
package com.alnolia.ttkk.mine.download.view;

import com.alnolia.nativeproxy.download.DownloadTask;

/**
 * The task list of one download group, as DownloadFolderPresenter reports to it.
 */
public interface DownloadFolderView {

    /** A task of the group appeared. */
    void addTask(String taskUrl);

    /** A task of the group is gone. */
    void removeTask(String taskUrl);

    /**
     * A task changed; dataChanged tells that the list is to be reloaded from scratch next time.
     */
    void updateTask(DownloadTask taskInfo, boolean dataChanged);

    void updateTaskProgress(int taskId, int percent, String speed, int status);

    void updateTaskDetails(int taskId, int percent, int status, String status_description, String speed, int playState);

    /**
     * Enables "pause all" while a task runs and "resume all" while one is paused or failed.
     */
    void setControlsEnabled(boolean pause, boolean resume);
}
