/*
 * Adapter for the grid of download groups. setGroups replaces the list it reads. getView writes
 * each group's name from DownloadTaskManager and its size, plus either the bytes downloaded while
 * the group runs or the count of finished tasks. Selection lives on the TaskGroup objects, not in
 * the adapter, so it stays with those objects across setGroups; leaving edit mode clears it
 * through TaskGroup.resetSelection. None of the setters call notifyDataSetChanged, so the owner
 * must refresh the grid after changing the groups, the mode or the selection.
 */
package com.alnolia.ttkk.mine.download.view;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnolia.nativeproxy.download.TaskGroup;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.download.presenter.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the download groups: the video's name and how far its tasks are, and in edit mode
 * a check box. Selection is kept by TaskGroup.
 */
public class RegisterCallback extends BaseAdapter {

    private final Context context;
    private final DownloadTaskManager downloadManager;
    private List<TaskGroup> groups = new ArrayList<TaskGroup>();
    private boolean editMode = false;

    public RegisterCallback(Context context, DownloadTaskManager downloadManager) {
        this.context = context;
        this.downloadManager = downloadManager;
    }

    public void setGroups(List<TaskGroup> groups) {
        // The caller's list is kept, not copied, so the caller's later changes show on the next
        // redraw; null becomes an empty list.
        this.groups = groups != null ? groups : new ArrayList<TaskGroup>();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TaskGroup getGroup(int position) {
        // Out-of-range positions give null, which toggleSelection ignores.
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    /**
     * Leaving edit mode deselects every group.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // A static call on TaskGroup, not a loop over this adapter's groups.
            TaskGroup.resetSelection();
        }
    }

    public void toggleSelection(int position) {
        TaskGroup group = getGroup(position);
        if (group != null) {
            group.setSelected(!group.isSelected());
        }
    }

    /**
     * Selects every group in the current list; apart from leaving edit mode, nothing here
     * deselects them all.
     */
    public void selectAll() {
        for (TaskGroup group : groups) {
            group.setSelected(true);
        }
    }

    public List<TaskGroup> getSelectedGroups() {
        List<TaskGroup> selected = new ArrayList<TaskGroup>();
        for (TaskGroup group : groups) {
            if (group.isSelected()) {
                selected.add(group);
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        return getSelectedGroups().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_group, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.download_group_title_tv);
            holder.info = (TextView) convertView.findViewById(R.id.download_group_info_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_group_check_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskGroup group = groups.get(position);
        holder.title.setText(downloadManager.getGroupName(group));
        // Formatter.formatFileSize turns the byte counts into readable sizes such as kB or MB.
        String size = Formatter.formatFileSize(context, group.getFileSize());
        if (group.isRunning()) {
            holder.info.setText("缓存中 " + Formatter.formatFileSize(context, group.getDownloadedSize()) + "/" + size);
        } else {
            // An idle group shows its finished count over all its tasks, then the total size; 3 of
            // 5 tasks finished shows "3/5" before the size.
            holder.info.setText(group.getFinishedCount() + "/" + group.tasks.size() + "个视频 " + size);
        }
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(group.isSelected());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView info;
        CheckBox checkBox;
    }
}
