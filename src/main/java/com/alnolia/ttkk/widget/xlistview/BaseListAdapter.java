/*
 * Backs a ListView with a list of items, inflating or reusing one row layout through
 * ViewHolder.get and leaving the filling of each row to a subclass's convert. getView passes
 * convertView on so rows are recycled, and setData swaps the list and redraws.
 */
package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items, each row inflated from one layout and filled by
 * {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /** Same as {@link #mContext}. */
    protected Context context;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public BaseListAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Shows datas (kept by reference) instead of the current items.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convert runs on every getView call, for new and recycled rows alike, so it must set
        // every view it uses.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills the row of holder with item.
     */
    public abstract void convert(ViewHolder holder, T item);
}
