/*
 * Makes one pass to learn whether every row is selected, then a second pass that sets every row to
 * the opposite, then refreshes the buttons and the list.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.bean.FavoriteVideoBean;

/**
 * 全选；已经全选时取消全选。
 */
class FavoriteSelectAllClickListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteSelectAllClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// For [on, off], allSelected ends false, so both rows become on; for [on, on], both become
		// off. An empty list changes nothing.
		boolean allSelected = true;
		for (FavoriteVideoBean bean : activity.adapter.getList()) {
			if (!bean.isSelect) {
				allSelected = false;
				break;
			}
		}
		for (FavoriteVideoBean bean : activity.adapter.getList()) {
			bean.isSelect = !allSelected;
		}
		activity.refreshButtons();
		activity.adapter.notifyDataSetChanged();
	}
}
