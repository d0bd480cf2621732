/*
 * Deletes one history row from the swipe menu. The record is dropped and the labels are updated
 * only when deleteItem reports success, and the empty page appears once no records remain.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.player.PlayHistoryItem;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuListView;

/**
 * 左滑菜单的“删除”：删掉这一条记录。
 */
class HistorySwipeListener implements SwipeMenuListView.OnSwipeListener {

	final PlayHistoryActivity activity;

	HistorySwipeListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// A position outside the loaded item list does nothing.
		if (activity.items == null || position < 0 || position >= activity.items.size()) {
			return true;
		}
		// The item is read before deleteItem runs, so its record is still at hand after the row is
		// gone.
		PlayHistoryItem item = activity.items.get(position);
		if (activity.deleteItem(position)) {
			activity.records.remove(item.record);
			activity.updateDeleteLabel();
			activity.updateSelectAllLabel();
			if (activity.records.isEmpty()) {
				activity.exceptionView.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
			}
		}
		return true;
	}
}
