/*
 * Wraps one DownloadTaskInfo with what a task list row shows: percent done, a speed text and a
 * status text chosen from the state. The constructor computes the group id once through TaskGroup,
 * so it equals the id of the TaskGroup that holds the task. TaskItem copies these values, so a row
 * keeps what it last showed until update is called with a newer task.
 */
package com.alnolia.nativeproxy.download;

import com.alnolia.phone.data.local.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One task of the download engine with what a list shows of it: the video group it belongs to,
 * its progress in percent, its speed and a short status text.
 */
public class DownloadTask {

    public final DownloadTaskInfo info;
    /**
     * The value TaskGroup.groupIdOf gives, equal to the id of a TaskGroup built from the same
     * stripped name.
     */
    public final int groupId;

    public DownloadTask(DownloadTaskInfo info) {
        this.info = info;
        this.groupId = TaskGroup.groupIdOf(info);
    }

    /**
     * Wraps every task info; null entries are left out.
     */
    public static List<DownloadTask> fromTaskInfos(List<DownloadTaskInfo> infos) {
        // infos itself must not be null; only null entries are skipped.
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        for (DownloadTaskInfo info : infos) {
            if (info != null) {
                tasks.add(new DownloadTask(info));
            }
        }
        return tasks;
    }

    public long getId() {
        return info.id;
    }

    public String getUrl() {
        return info.url;
    }

    public int getState() {
        return info.state;
    }

    /**
     * Downloaded share, 0 to 100; 100 once finished.
     */
    public int getPercent() {
        // A finished task shows 100 whatever its sizes say.
        if (info.state == DownloadTaskInfo.TaskState.SUCCESS) {
            return 100;
        }
        // A size of 0 or below shows 0, which also avoids dividing by zero.
        if (info.fileSize <= 0) {
            return 0;
        }
        // Multiplies before dividing, in long arithmetic: 750 of 1000 bytes gives 75000 / 1000 =
        // 75. Integer division truncates, so 999 of 1000 gives 99.
        return (int) (info.downloadedSize * 100 / info.fileSize);
    }

    /**
     * The speed as "1.2 MB/s"; "" unless the task is downloading.
     */
    public String getSpeed() {
        if (info.state != DownloadTaskInfo.TaskState.RUNNING) {
            return "";
        }
        // A rate of 1258291 gives "1.2MB/s".
        return String.format(Locale.US, "%s/s", formatSize(info.downloadRate));
    }

    public String getStatusDescription() {
        switch (info.state) {
            case DownloadTaskInfo.TaskState.WAITING:
                return "等待中";
            case DownloadTaskInfo.TaskState.RUNNING:
                return "缓存中";
            case DownloadTaskInfo.TaskState.PAUSED:
                return "已暂停";
            case DownloadTaskInfo.TaskState.SUCCESS:
                return "已完成";
            case DownloadTaskInfo.TaskState.FAILED:
                // A failed task gets a separate text when its failure code is SPACE_NOT_ENOUGH.
                return info.failedCode == DownloadTaskInfo.ErrorCode.SPACE_NOT_ENOUGH ? "存储空间不足" : "缓存失败";
            default:
                return "";
        }
    }

    /**
     * Picks the largest unit the value reaches, dividing by powers of 1024: 1023 gives "1023B",
     * 1536 gives "1.5KB", and 3221225472 gives "3.00GB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
    }

    /**
     * One row of a task list: the task as last shown, and whether the row is checked.
     */
    public static class TaskItem {
        public DownloadTaskInfo info;
        public int percent;
        public String speed;
        public int status;
        public String statusDescription;
        /** 0 not played yet, 1 played partly, 2 played to the end. */
        public int playState;
        public boolean checked;

        public TaskItem(DownloadTask task) {
            update(task);
        }

        /**
         * Leaves checked and playState alone, so a refresh keeps the row's check mark and play
         * state.
         */
        public void update(DownloadTask task) {
            info = task.info;
            percent = task.getPercent();
            speed = task.getSpeed();
            status = task.getState();
            statusDescription = task.getStatusDescription();
        }
    }
}
