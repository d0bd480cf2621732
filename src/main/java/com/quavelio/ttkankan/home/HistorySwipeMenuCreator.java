/*
 * Gives history rows the shared delete button from SwipeDeleteItem. A menu whose view type is 0
 * returns early and is left without items.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuCreator;

/**
 * 记录行左滑出现的“删除”按钮；分组标题（view type 0）没有菜单。
 */
class HistorySwipeMenuCreator implements SwipeMenuCreator {

	final PlayHistoryActivity activity;

	HistorySwipeMenuCreator(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		if (menu.getViewType() == 0) {
			return;
		}
		SwipeDeleteItem.addDeleteItem(menu, activity);
	}
}
