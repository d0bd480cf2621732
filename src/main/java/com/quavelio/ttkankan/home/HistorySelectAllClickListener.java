/*
 * Select-all for play history counts only MODE_EDIT rows, so headers neither block "all selected"
 * nor get selected. If any edit row is unselected, every edit row becomes selected; otherwise all
 * are cleared. The labels and the list are refreshed afterwards.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.player.PlayHistoryItem;

/**
 * 全选；已经全选时取消全选。
 */
class HistorySelectAllClickListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	HistorySelectAllClickListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.items == null) {
			return;
		}
		// With no edit rows at all, allSelected stays true and the second pass changes nothing.
		boolean allSelected = true;
		for (PlayHistoryItem item : activity.items) {
			if (item.mode == PlayHistoryItem.MODE_EDIT && !item.selected) {
				allSelected = false;
				break;
			}
		}
		for (PlayHistoryItem item : activity.items) {
			if (item.mode == PlayHistoryItem.MODE_EDIT) {
				item.selected = !allSelected;
			}
		}
		activity.updateDeleteLabel();
		activity.updateSelectAllLabel();
		activity.adapter.notifyDataSetChanged();
	}
}
