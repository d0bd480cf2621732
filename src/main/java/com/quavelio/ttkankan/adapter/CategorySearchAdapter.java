/*
 * Feeds the search page list with two kinds of rows, group headings and search tips, chosen by
 * each CategorySearchBean's layout type. That enum's ordinal is the view type, so a row view is
 * recycled only into a row of the same layout. Tip rows are the only enabled rows. Each bind
 * attaches click and touch listeners, plus a delete listener for deletable tips, and these report
 * through the listener field. items starts null, so setItems has to come before the list asks for
 * the count.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ViewCache;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.CategorySearchBean;
import com.quavelio.ttkankan.bean.CategorySearchBean.LayoutTypeEnum;

import java.util.ArrayList;

/**
 * 搜索页分类搜索适配器
 */
public class CategorySearchAdapter extends BaseAdapter {

	private ArrayList<CategorySearchBean> items;
	private Context context;
	/**
	 * Package-private so the separate listener classes can read it when an event fires; each
	 * checks it for null, so it may be set after rows are bound.
	 */
	OnSearchActionListener listener;
	
	public interface OnSearchActionListener {
		void onSearchTouch();
		void onItemClick(String tip, int position);
		void onDeleteClick(int position);
	}
	
	public CategorySearchAdapter(Context context) {
		this.context = context;
	}
	
	public void setListener(OnSearchActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置数据源
	 */
	public void setItems(ArrayList<CategorySearchBean> newItems) {
		// Null is ignored with a warning, but unlike BaseListAdapter an empty list is accepted and
		// replaces the current one.
		if (newItems == null) {
            Logger2.w("CommonAdapter", "适配器数据源设置为空！");
            return;
        }
		
		this.items = newItems;
	}
	
	/**
	 * 取数据源
	 */
	public ArrayList<CategorySearchBean> getItems() {
		return this.items;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public CategorySearchBean getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		CategorySearchBean item = getItemAt(position);
		if (item.getLayoutEnum() == CategorySearchBean.LayoutTypeEnum.TIP) {
			return true;
		}
		return false;
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so ordinals run from 0 to count minus 1, the range the
		// list view expects from getItemViewType.
		return CategorySearchBean.LayoutTypeEnum.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		CategorySearchBean item = getItemAt(position);
		return item.getLayoutEnum().ordinal();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result = null;
		CategorySearchBean data = getItemAt(position);
		LayoutTypeEnum type = data.getLayoutEnum();
		if (type == LayoutTypeEnum.GROUP) {
			if (convertView == null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.item_category_search_group, null);
			}
			
			TextView groupName = (TextView) ViewCache.findViewCached(convertView, R.id.category_search_groupName);
			groupName.setText(getItemAt(position).getTip());
			result = convertView;
		} else if (type == LayoutTypeEnum.TIP) {
			if (convertView == null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.item_category_search_tips, null);
			}
			
			TextView tipView = (TextView) ViewCache.findViewCached(convertView, R.id.category_search_tip);
			tipView.setText(data.getTip());
			ImageView deleteIcon = (ImageView) ViewCache.findViewCached(convertView, R.id.category_search_delete);
			// A non-deletable tip keeps the icon's space with INVISIBLE and clears any listener
			// left from a recycled row, so a stale position cannot be reported.
			if (data.isCouldDelete()) {
				deleteIcon.setVisibility(View.VISIBLE);
				deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
			} else {
				deleteIcon.setVisibility(View.INVISIBLE);
				deleteIcon.setOnClickListener(null);
			}
			
			// Listeners are built anew on each bind so they carry this row's bean and position
			// rather than those of the row the view was recycled from.
			convertView.setOnClickListener(new ItemClickListener(this, data, position));
			convertView.setOnTouchListener(new SearchTouchListener(this));
			result = convertView;
		}
		return result;
	}
}
