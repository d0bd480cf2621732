/*
 * Supplies filter tags as plain TextViews built in code and colors the tag at the selected
 * position with the selected text color and all others with the normal one. Changing the items or
 * the selection notifies observers, so an attached list redraws.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页筛选行的适配器：每项一个文字标签，选中项高亮。
 */
public class FilterTagAdapter extends BaseAdapter {

    private final Context context;
    private List<String> items = new ArrayList<String>();
    /**
     * Starts at 0, so the first tag is highlighted by default. It is not checked against the item
     * count and is not reset by setItems, so an out-of-range value highlights nothing.
     */
    private int selectedPosition = 0;

    public FilterTagAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        // A null list becomes an empty one, so getCount never fails; a non-null list is kept as
        // given.
        this.items = items != null ? items : new ArrayList<String>();
        notifyDataSetChanged();
    }

    /**
     * 高亮第 position 项
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView is reused; anything else gets a new, styled TextView.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            // Horizontal padding is 10 dp and vertical padding is half of that in whole pixels,
            // e.g. 30 px and 15 px at density 3.
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        textView.setText(getItem(position));
        // The color is reassigned on every call because a reused view may have been the selected
        // one before.
        textView.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.item_selected_text : R.color.item_text));
        return textView;
    }
}
