/*
 * Builds a RecyclerView row from a layout id and caches its child views by id, so binding code
 * looks each view up once and then chains setters on it. create inflates without attaching to
 * parent, because RecyclerView adds the row itself. getView fills the SparseArray cache on first
 * lookup, and every setter goes through getView.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView holder for one row inflated from a layout, with its views found once by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to child view and is filled only by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * Inflates layoutId into a new row for parent.
     */
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Same as {@link #getConvertView()}.
     */
    public View getItemView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id is stored as null and searched again on the next call. The cast is
        // unchecked, so a wrong type fails with ClassCastException where the result is used:
        // setText on an id that is not a TextView throws.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
