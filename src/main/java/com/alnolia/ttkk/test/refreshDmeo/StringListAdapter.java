/*
 * Adapts a list of strings to an AdapterView. Each row is inflated once from layoutId, and a
 * depth-first walk finds the first TextView in it. That TextView is stored as the row's tag, so
 * later binds of a recycled row reuse it instead of searching again. setList swaps the backing
 * list and tells observers to redraw.
 */
package com.alnolia.ttkk.test.refreshDmeo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists strings, one row each, in rows of layoutId; the text goes to the row's first TextView,
 * which the row keeps as its tag.
 */
public class StringListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List<String> list;

    public StringListAdapter(Context context, List<String> list, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.list = list != null ? list : new ArrayList<String>();
    }

    /**
     * Keeps the list itself and redraws.
     */
    public void setList(List<String> list) {
        this.list = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a row's place in the list, not its
        // string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The search runs only when a row is first inflated, and recycled rows reuse the
            // tagged TextView. A layout with no TextView tags null, and its rows stay blank.
            convertView.setTag(findTextView(convertView));
        }
        TextView textView = (TextView) convertView.getTag();
        if (textView != null) {
            textView.setText(list.get(position));
        }
        return convertView;
    }

    /**
     * Depth-first, children in index order: the view itself if it is a TextView, else the first
     * hit among its descendants, else null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
