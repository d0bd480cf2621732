/*
 * Keeps the view of one download group in step with the engine: bindTasks diffs a list of
 * DownloadTask by URL against the rows it sent last time and calls the view to add, remove or
 * update rows. shown is the only record of what the view holds, so bindTasks must see every
 * refresh. getPlayState fills watchedPercents, so getWatchedPercent is valid only after
 * getPlayState ran for that task.
 */
package com.alnolia.ttkk.mine.download.presenter;

import android.content.Context;

import com.alnolia.nativeproxy.download.DownloadTask;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.data.local.LocalPlayRecord;
import com.alnolia.phone.data.local.LocalPlayRecordDao;
import com.alnolia.ttkk.mine.download.model.DownloadEngineClient;
import com.alnolia.ttkk.mine.download.view.DownloadFolderView;
import com.alnolia.ttkk.mine.download.view.DownloadTaskAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tasks of one download group: reads them from the download engine, tells the view which rows
 * to add, drop and update, and pauses, resumes and deletes tasks.
 */
public class DownloadFolderPresenter {
    /** Play states of a finished download. */
    public static final int PLAY_STATE_NONE = 0;
    public static final int PLAY_STATE_PARTLY = 1;
    public static final int PLAY_STATE_FINISHED = 2;

    private DownloadFolderView view;
    /** The tasks the view shows, by URL. */
    private Map<String, DownloadTask> shown = new LinkedHashMap<String, DownloadTask>();
    private final LocalPlayRecordDao playRecordDao = new LocalPlayRecordDao();
    /** How far (in percent) getPlayState found each finished task played, by task id. */
    private final Map<Long, Integer> watchedPercents = new HashMap<Long, Integer>();

    public DownloadFolderPresenter(DownloadFolderView view) {
        this.view = view;
    }

    /**
     * Every task of the engine, never null.
     */
    public DownloadTaskInfo[] queryTasks() {
        return DownloadEngineClient.getTaskInfos();
    }

    /**
     * Brings the view in line with tasks, keeping those of groupId. With full set every row is
     * redrawn; otherwise only progress and status change.
     */
    public void bindTasks(List<DownloadTask> tasks, int groupId, boolean full) {
        if (view == null) {
            return;
        }
        // Only this group's tasks with a URL are kept; a URL seen twice keeps the later task in
        // the earlier position.
        Map<String, DownloadTask> current = new LinkedHashMap<String, DownloadTask>();
        for (DownloadTask task : tasks) {
            if (task.groupId == groupId && task.getUrl() != null) {
                current.put(task.getUrl(), task);
            }
        }
        // Rows are removed before any are added, comparing the previous map with the new one; a
        // task whose URL changed shows as one removal and one addition.
        for (String url : shown.keySet()) {
            if (!current.containsKey(url)) {
                view.removeTask(url);
            }
        }
        // The new map replaces shown before the view is told of additions, so a getTask call made
        // during those callbacks already finds the new tasks.
        Map<String, DownloadTask> previous = shown;
        shown = current;
        boolean running = false;
        boolean stopped = false;
        for (DownloadTask task : current.values()) {
            int state = task.getState();
            // Each remaining task takes one path: a new URL is added; with full every known row is
            // redrawn; a running or waiting task gets only progress and speed; any other state
            // also gets its status text and play state, which refreshes watchedPercents.
            if (!previous.containsKey(task.getUrl())) {
                view.addTask(task.getUrl());
            } else if (full) {
                view.updateTask(task, false);
            } else if (state == DownloadTaskInfo.TaskState.RUNNING || state == DownloadTaskInfo.TaskState.WAITING) {
                view.updateTaskProgress((int) task.getId(), task.getPercent(), task.getSpeed(), state);
            } else {
                view.updateTaskDetails((int) task.getId(), task.getPercent(), state, task.getStatusDescription(),
                        task.getSpeed(), getPlayState(task.info));
            }
            // running and stopped gather over all tasks, so the view learns whether anything can
            // be paused (running or waiting) or resumed (paused or failed); with no tasks both
            // stay false.
            running |= state == DownloadTaskInfo.TaskState.RUNNING || state == DownloadTaskInfo.TaskState.WAITING;
            stopped |= state == DownloadTaskInfo.TaskState.PAUSED || state == DownloadTaskInfo.TaskState.FAILED;
        }
        view.setControlsEnabled(running, stopped);
    }

    /**
     * The shown task with this URL, or null.
     */
    public DownloadTask getTask(String url) {
        return shown.get(url);
    }

    /**
     * How far the file of a finished task has been played. Also keeps the watched percent for
     * getWatchedPercent.
     */
    public int getPlayState(DownloadTaskInfo info) {
        // The old percent is dropped first, so a task that is no longer finished, or whose record
        // is gone, gives null from getWatchedPercent.
        watchedPercents.remove(info.id);
        if (info.state != DownloadTaskInfo.TaskState.SUCCESS) {
            return PLAY_STATE_NONE;
        }
        LocalPlayRecord record = playRecordDao.findByPath(DownloadTaskManager.getTaskPath(info));
        if (record == null) {
            return PLAY_STATE_NONE;
        }
        if (record.duration > 0) {
            // Integer division truncates: position 300 of duration 1200 stores 25; a duration of 0
            // or less stores nothing and avoids dividing by zero.
            watchedPercents.put(info.id, record.position * 100 / record.duration);
        }
        return record.isFinished() ? PLAY_STATE_FINISHED : PLAY_STATE_PARTLY;
    }

    /**
     * The percent of the task's file played, as the last getPlayState for it found, or null when
     * it found no play record with a length.
     */
    public Integer getWatchedPercent(DownloadTaskInfo info) {
        return watchedPercents.get(info.id);
    }

    /**
     * Pauses the downloading and waiting tasks among the first count rows of adapter.
     */
    public void pauseAll(int count, DownloadTaskAdapter adapter) {
        // Each task is stopped on its own and the returned code is not checked, so one failure
        // does not end the loop; rows without an item are skipped.
        for (int i = 0; i < count; i++) {
            DownloadTask.TaskItem item = adapter.getTaskItem(i);
            if (item != null && (item.status == DownloadTaskInfo.TaskState.RUNNING
                    || item.status == DownloadTaskInfo.TaskState.WAITING)) {
                DownloadEngineClient.stop(item.info.id);
            }
        }
    }

    /**
     * Resumes the paused and failed tasks among the first count rows of adapter.
     */
    public void resumeAll(int count, DownloadTaskAdapter adapter) {
        for (int i = 0; i < count; i++) {
            DownloadTask.TaskItem item = adapter.getTaskItem(i);
            if (item != null && (item.status == DownloadTaskInfo.TaskState.PAUSED
                    || item.status == DownloadTaskInfo.TaskState.FAILED)) {
                DownloadEngineClient.start(item.info.id);
            }
        }
    }

    /**
     * Deletes a task and its file in the engine.
     *
     * @return 0 on success
     * @throws IllegalStateException when the engine did not take the delete
     */
    public Integer deleteTask(long taskId) {
        // A failed delete becomes IllegalStateException, so a caller gets either 0 or an
        // exception, never another code.
        int result = DownloadEngineClient.delete(taskId);
        if (result != 0) {
            throw new IllegalStateException("download engine did not delete task " + taskId);
        }
        return result;
    }

    public void changeSavePath(Context context) {
        DownloadTaskManager.switchSavePath(context);
    }

    public void release() {
        // After release every bindTasks call returns at once, since the view can not be set again.
        view = null;
        shown.clear();
    }
}
