/*
 * Groups download tasks by video name. groupNameOf strips a trailing episode number from a task's
 * name, and fromTasks puts tasks with equal stripped names into one group. idOf turns that name
 * into a non-negative hash. Selection is held in a static set of those ids rather than in the
 * group objects. It therefore survives a later fromTasks call that builds new groups, as long as
 * the video name is unchanged.
 */
package com.alnolia.nativeproxy.download;

import android.text.TextUtils;

import com.alnolia.phone.data.local.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The download tasks of one video. Tasks belong to the same video when their names differ only in
 * a trailing episode number ("Name 3", "Name_03", "Name第3集"). A group is known by a stable id
 * made from that video name. Which groups are selected for deletion is kept across reloads.
 */
public class TaskGroup {
    /** A group of one task: a film. */
    public static final int TYPE_SINGLE = 1;
    /** A group of several tasks: the episodes of a series. */
    public static final int TYPE_EPISODES = 2;

    /**
     * Optional separators (whitespace, underscore, hyphen), an optional leading marker, digits and
     * an optional unit at the very end: "Show-12" leaves "Show".
     */
    private static final Pattern EPISODE_SUFFIX = Pattern.compile("[\\s_\\-]*(第\\s*)?\\d+\\s*(集|期)?$");
    /**
     * Shared by every group and guarded by its own monitor. Ids of groups no longer listed stay
     * until resetSelection or setSelected(false).
     */
    private static final Set<Integer> SELECTED = new HashSet<Integer>();

    public final int id;
    public final String name;
    public final List<TaskItem> tasks = new ArrayList<TaskItem>();

    /**
     * One task of the group.
     */
    public static class TaskItem {
        public final DownloadTaskInfo taskInfo;

        public TaskItem(DownloadTaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }
    }

    TaskGroup(String name) {
        this.name = name;
        this.id = idOf(name);
    }

    /**
     * The name of the video a task belongs to.
     */
    public static String groupNameOf(DownloadTaskInfo info) {
        // name is preferred over fileName; when both are null the group name is empty, so all such
        // tasks share one group.
        String name = info.name != null ? info.name : info.fileName;
        if (name == null) {
            return "";
        }
        String videoName = EPISODE_SUFFIX.matcher(name.trim()).replaceFirst("");
        // A name that is only a number, such as "2046", strips to empty and is kept whole instead.
        return TextUtils.isEmpty(videoName) ? name.trim() : videoName;
    }

    public static int groupIdOf(DownloadTaskInfo info) {
        return idOf(groupNameOf(info));
    }

    /**
     * Masking the sign bit maps a negative hash such as -5 (0xFFFFFFFB) to 2147483643.
     */
    private static int idOf(String name) {
        // Kept non-negative so it cannot be taken for "no group".
        return name.hashCode() & 0x7fffffff;
    }

    /**
     * Sorts tasks into groups, in the order each video first appears.
     */
    public static List<TaskGroup> fromTasks(List<DownloadTaskInfo> infos) {
        // LinkedHashMap keeps first-appearance order for the returned list.
        Map<String, TaskGroup> groups = new LinkedHashMap<String, TaskGroup>();
        for (DownloadTaskInfo info : infos) {
            if (info == null) {
                continue;
            }
            String name = groupNameOf(info);
            // The key is the stripped name, so tasks are grouped by exact, case-sensitive string
            // match.
            TaskGroup group = groups.get(name);
            if (group == null) {
                group = new TaskGroup(name);
                groups.put(name, group);
            }
            group.tasks.add(new TaskItem(info));
        }
        return new ArrayList<TaskGroup>(groups.values());
    }

    public int getType() {
        // A group with one task is a single even when it is an episode, for example when only
        // "Show 1" was downloaded.
        return tasks.size() > 1 ? TYPE_EPISODES : TYPE_SINGLE;
    }

    /**
     * Whether a task of the group is downloading or waiting to.
     */
    public boolean isRunning() {
        for (TaskItem item : tasks) {
            int state = item.taskInfo.state;
            // Waiting counts too, so a queued episode keeps the group marked as running.
            if (state == DownloadTaskInfo.TaskState.RUNNING || state == DownloadTaskInfo.TaskState.WAITING) {
                return true;
            }
        }
        return false;
    }

    public long getFileSize() {
        long size = 0;
        for (TaskItem item : tasks) {
            size += item.taskInfo.fileSize;
        }
        return size;
    }

    public long getDownloadedSize() {
        long size = 0;
        for (TaskItem item : tasks) {
            size += item.taskInfo.downloadedSize;
        }
        return size;
    }

    public int getFinishedCount() {
        int count = 0;
        for (TaskItem item : tasks) {
            if (item.taskInfo.state == DownloadTaskInfo.TaskState.SUCCESS) {
                count++;
            }
        }
        return count;
    }

    public boolean isSelected() {
        synchronized (SELECTED) {
            return SELECTED.contains(id);
        }
    }

    /**
     * Selection is stored by id, so it applies to every group object with this name, including
     * ones built later.
     */
    public void setSelected(boolean selected) {
        synchronized (SELECTED) {
            if (selected) {
                SELECTED.add(id);
            } else {
                SELECTED.remove(id);
            }
        }
    }

    /**
     * Deselects every group.
     */
    public static void resetSelection() {
        synchronized (SELECTED) {
            SELECTED.clear();
        }
    }
}
