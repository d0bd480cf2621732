/*
 * Backs the list of tasks in one download group, with one TaskItem row per task id. addTask builds
 * a row from the presenter's task only when that task belongs to this adapter's group and is not
 * already shown. The update methods change fields of an existing row and do nothing for an unknown
 * id. Play state and watched percent come from the presenter, while check marks live on the rows
 * themselves. Every change to rows or their content calls notifyDataSetChanged, but setEditMode,
 * setChecked and toggleChecked do not, so the caller must refresh the list after them.
 */
package com.alnolia.ttkk.mine.download.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolia.nativeproxy.download.DownloadTask;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.data.local.LocalPlayRecordDao;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.download.presenter.DownloadFolderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the tasks of one download group: name, progress, status and speed, and in edit mode a
 * check box. Rows are added and updated as DownloadFolderPresenter reports the tasks.
 */
public class DownloadTaskAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Only tasks whose groupId equals this value are added.
     */
    private final int groupId;
    private final DownloadFolderPresenter presenter;
    /**
     * getView reads this to show or hide the check boxes; the rows keep their checked flag either
     * way.
     */
    private boolean editMode = false;

    /** The rows, in display order. */
    public final List<DownloadTask.TaskItem> taskData = new ArrayList<DownloadTask.TaskItem>();

    /**
     * @param playRecordDao not read: the presenter reads the play records when it reports a task
     */
    public DownloadTaskAdapter(Context context, int groupId, LocalPlayRecordDao playRecordDao,
            DownloadFolderPresenter presenter) {
        this.context = context;
        this.groupId = groupId;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return taskData.size();
    }

    @Override
    public Object getItem(int position) {
        return getTaskItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row at position, or null outside the list.
     */
    public DownloadTask.TaskItem getTaskItem(int position) {
        return position >= 0 && position < taskData.size() ? taskData.get(position) : null;
    }

    /**
     * Linear scan by id that returns the first match; addTask's duplicate check keeps ids unique.
     */
    private DownloadTask.TaskItem findById(long taskId) {
        for (DownloadTask.TaskItem item : taskData) {
            if (item.info.id == taskId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds a row for the presenter's task with this URL.
     */
    public void addTask(String taskUrl) {
        DownloadTask task = presenter.getTask(taskUrl);
        // Ignores an unknown URL, a task of another group and a task already listed, so a repeated
        // add changes nothing.
        if (task == null || task.groupId != groupId || findById(task.getId()) != null) {
            return;
        }
        DownloadTask.TaskItem item = new DownloadTask.TaskItem(task);
        // The play state is fetched once here; updateTask and updateTaskDetails refresh it later.
        item.playState = presenter.getPlayState(task.info);
        taskData.add(item);
        notifyDataSetChanged();
    }

    public void removeTask(String taskUrl) {
        for (int i = 0; i < taskData.size(); i++) {
            // Rows are matched by URL, not by id, and only the first matching row is removed.
            if (taskUrl.equals(taskData.get(i).info.url)) {
                taskData.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void updateTask(DownloadTask task) {
        DownloadTask.TaskItem item = findById(task.getId());
        // updateTask never adds a row; a task not in the list is ignored.
        if (item != null) {
            item.update(task);
            item.playState = presenter.getPlayState(task.info);
            notifyDataSetChanged();
        }
    }

    public void updateTaskProgress(int taskId, int percent, String speed, int status) {
        DownloadTask.TaskItem item = findById(taskId);
        if (item != null) {
            // Leaves statusDescription and playState as they were; updateTaskDetails replaces
            // those too.
            item.percent = percent;
            item.speed = speed;
            item.status = status;
            notifyDataSetChanged();
        }
    }

    public void updateTaskDetails(int taskId, int percent, int status, String statusDescription, String speed,
            int playState) {
        DownloadTask.TaskItem item = findById(taskId);
        if (item != null) {
            item.percent = percent;
            item.status = status;
            item.statusDescription = statusDescription;
            item.speed = speed;
            item.playState = playState;
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setChecked(int position, boolean checked) {
        DownloadTask.TaskItem item = getTaskItem(position);
        // getTaskItem returns null for positions outside the list, so such positions are ignored.
        if (item != null) {
            item.checked = checked;
        }
    }

    public void toggleChecked(int position) {
        DownloadTask.TaskItem item = getTaskItem(position);
        if (item != null) {
            item.checked = !item.checked;
        }
    }

    public int getCheckedCount() {
        // Scans all rows on each call, so the cost grows with the list.
        return getCheckedPositions().size();
    }

    /**
     * Positions of the checked rows, in order.
     */
    public List<Integer> getCheckedPositions() {
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < taskData.size(); i++) {
            if (taskData.get(i).checked) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void clearCheckedItems() {
        for (DownloadTask.TaskItem item : taskData) {
            item.checked = false;
        }
        notifyDataSetChanged();
    }

    public void removeTaskItems(List<DownloadTask.TaskItem> items) {
        // removeAll matches rows by equals and drops every row equal to one in items; the check
        // flags of the remaining rows stay as they were.
        taskData.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder reuse: a recycled row keeps its holder in the tag, so the child views
        // are looked up only once for each inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_task_check_cb);
            holder.title = (TextView) convertView.findViewById(R.id.download_task_title_tv);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.download_task_progress_pb);
            holder.status = (TextView) convertView.findViewById(R.id.download_task_status_tv);
            holder.speed = (TextView) convertView.findViewById(R.id.download_task_speed_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadTask.TaskItem item = taskData.get(position);
        // GONE rather than INVISIBLE, so outside edit mode the row lays out without the box's
        // space.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.checked);
        holder.title.setText(item.info.name);
        holder.progress.setProgress(item.percent);
        holder.status.setText(getStatusText(item));
        holder.speed.setText(item.speed);
        return convertView;
    }

    private String getStatusText(DownloadTask.TaskItem item) {
        // Until a task reaches SUCCESS, the text is its description and percent; description D at
        // 40 shows "D 40%". Once the task has finished, the play state decides the text instead.
        if (item.status != DownloadTaskInfo.TaskState.SUCCESS) {
            return item.statusDescription + " " + item.percent + "%";
        }
        switch (item.playState) {
            case DownloadFolderPresenter.PLAY_STATE_FINISHED:
                return "已看完";
            case DownloadFolderPresenter.PLAY_STATE_PARTLY:
                // A partly watched task shows the presenter's watched percent, or a plain watched
                // label when there is none.
                Integer watched = presenter.getWatchedPercent(item.info);
                return watched != null ? "观看至" + watched + "%" : "已观看";
            default:
                return "未观看";
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView title;
        ProgressBar progress;
        TextView status;
        TextView speed;
    }
}
