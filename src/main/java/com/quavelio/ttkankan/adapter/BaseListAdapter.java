/*
 * Generic list adapter that keeps a list of row items and inflates every row from one layout
 * resource through ViewHolder, so subclasses supply only bindView. getView fetches or creates the
 * holder for the recycled view and hands it, with getItem(position), to bindView. The items list
 * is shared mutable state: setItems replaces it, addItems appends to it, clearItems empties it and
 * ensureItems creates an empty list when it is null. None of these notify the list view; refresh
 * does that, so call it after changing the data.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.view.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 附带ViewHolder的适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Context context;
	protected LayoutInflater inflater;
	
	protected final int layoutResId;
	
	public BaseListAdapter(Context context, int layoutId) {
		this(context, new ArrayList<T>(), layoutId);
	}
	
	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		
		this.layoutResId = layoutId;
	}
	
	/**
	 * 设置数据源
	 */
	public void setItems(List<T> newItems) {
		// A null or empty list is ignored with a warning, so this cannot empty the adapter;
		// clearItems does.
		if (newItems == null || newItems.size() == 0) {
            Logger2.w("CommonAdapter", "适配器数据源设置为空！");
            return;
        }
		
		// The caller's list is kept by reference, so later changes to it show in the adapter.
		this.items = newItems;
	}
	
	/**
	 * 追加数据源
	 */
	public void addItems(List<T> newItems) {
		if (newItems == null) {
            Logger2.w("CommonAdapter", "适配器数据源设置为空！");
            return;
        }
		
		ensureItems();
		this.items.addAll(newItems);
	}
	
	/**
	 * 取数据源
	 */
	public List<T> getItems() {
		ensureItems();
		return this.items;
	}
	
	/**
	 * 清空数据源
	 */
	public void clearItems() {
		if (this.items != null) {
            this.items.clear();
        }
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		ensureItems();
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		// A position past the end is logged and answered with null instead of throwing, so
		// bindView can receive a null item.
		if(position >= this.items.size()) {
			Toaster.logMessage("CommonAdapter getItem index:" + position + " >= List.size():" + this.items.size());
			return null;
		}
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = obtainViewHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getView();
	}
	
	/**
	 * 绑定显示，由子类完成数据转换
	 * @param holder 容器
	 * @param item 数据
	 * @param position 数据在列表中的位置
	 */
	public abstract void bindView(ViewHolder holder, T item, int position);

	/**
     * 获取适配器当前使用的ViewHolder
     */
    private ViewHolder obtainViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, this.layoutResId, position);
    }
    
    /**
     * 确保数据源存在
     */
    private void ensureItems() {
    	if (this.items == null) {
    		this.items = new ArrayList<T>();
		}
    }
}
