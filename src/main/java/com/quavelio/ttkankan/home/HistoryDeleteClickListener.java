/*
 * Deletes every selected edit-mode row on the play history screen. Each one loses its record from
 * activity.records and its row through deleteItem, and then the delete and select-all labels are
 * updated.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.player.PlayHistoryItem;
import com.quavelio.ttkankan.view.XCExceptionLayout;

/**
 * 删除勾选的记录；删空时退出编辑模式并显示空页面。
 */
class HistoryDeleteClickListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	HistoryDeleteClickListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no loaded item list there is nothing to delete.
		if (activity.items == null) {
			return;
		}
		// From the end, so removing a row (and maybe its header) leaves earlier positions valid.
		for (int i = activity.items.size() - 1; i >= 0; i--) {
			// One deletion can shrink the list by more than one row, so the index is checked
			// against the current size on every step.
			if (i < activity.items.size()) {
				PlayHistoryItem item = activity.items.get(i);
				if (item.mode == PlayHistoryItem.MODE_EDIT && item.selected) {
					activity.records.remove(item.record);
					activity.deleteItem(i);
				}
			}
		}
		activity.updateDeleteLabel();
		activity.updateSelectAllLabel();
		if (activity.records.isEmpty()) {
			activity.toggleEditMode();
			activity.exceptionView.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
		}
	}
}
