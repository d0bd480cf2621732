/*
 * Shows play history as a flat list that mixes date-group header rows and record rows, told apart
 * by each item's mode. The two view types keep header and record layouts in separate recycling
 * pools, and headers are disabled so they cannot be clicked. removeItem deletes a record and also
 * removes its header when that record was the group's last one, keeping the list free of empty
 * groups.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.PlayHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录列表：日期分组标题和记录两种行；编辑模式下记录前显示勾选框。
 */
public class PlayHistoryAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    /**
     * Must stay within 0 to getViewTypeCount() - 1, because the list view indexes its recycle
     * pools by these values.
     */
    private static final int TYPE_RECORD = 1;

    private final Context context;
    private List<PlayHistoryItem> items = new ArrayList<PlayHistoryItem>();

    public PlayHistoryAdapter(Context context) {
        this.context = context;
    }

    /** 使用调用方的列表本身，之后对它的修改在刷新后可见 */
    public void setItems(List<PlayHistoryItem> items) {
        this.items = items != null ? items : new ArrayList<PlayHistoryItem>();
        notifyDataSetChanged();
    }

    /**
     * 删除一行记录；它所在的分组没有记录了就连标题一起删除。位置不是记录时返回 false。
     */
    public boolean removeItem(int position) {
        // Out-of-range positions and headers are rejected before anything changes.
        if (position < 0 || position >= items.size() || items.get(position).mode == PlayHistoryItem.MODE_HEADER) {
            return false;
        }
        items.remove(position);
        int headerIndex = position - 1;
        // After the removal, the item now at this position belongs to the same group only if it is
        // a record. Example: in [H1, R1, H2, R2], removing position 3 leaves [H1, R1, H2];
        // position 3 is past the end, the previous item is H2, so H2 is removed too. Removing R1
        // from [H1, R1, R2] leaves R2 at position 1, so H1 stays.
        boolean groupEmpty = position >= items.size() || items.get(position).mode == PlayHistoryItem.MODE_HEADER;
        // Only the item directly above is checked. When it is a record, the group still holds that
        // record, so its header must stay.
        if (headerIndex >= 0 && items.get(headerIndex).mode == PlayHistoryItem.MODE_HEADER && groupEmpty) {
            items.remove(headerIndex);
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PlayHistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).mode == PlayHistoryItem.MODE_HEADER ? TYPE_HEADER : TYPE_RECORD;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_RECORD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayHistoryItem item = items.get(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_play_history_header, position);
            holder.setText(R.id.item_history_header, item.title);
            return holder.getView();
        }
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_play_history, position);
        ImageView check = holder.findView(R.id.item_history_check);
        // The checkbox follows each item's own mode rather than an adapter-wide flag, so edit
        // state must be set on every record.
        check.setVisibility(item.mode == PlayHistoryItem.MODE_EDIT ? View.VISIBLE : View.GONE);
        check.setImageResource(item.selected ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        holder.setText(R.id.item_history_title, item.record.title);
        holder.setText(R.id.item_history_progress, progressText(item));
        ImageLoaderWrapper.getInstance().displayImage(item.record.posterUrl,
                (ImageView) holder.findView(R.id.item_history_poster), R.drawable.com_image_default_bg);
        return holder.getView();
    }

    /** 例如 "观看至 12:30"；看完的显示 "已看完" */
    private static String progressText(PlayHistoryItem item) {
        // A zero duration never counts as finished. Otherwise the position is read as seconds,
        // e.g. 750 gives "观看至 12:30".
        if (item.record.duration > 0 && item.record.position >= item.record.duration) {
            return "已看完";
        }
        return "观看至 " + TimeUtils.formatDuration(item.record.position);
    }
}
