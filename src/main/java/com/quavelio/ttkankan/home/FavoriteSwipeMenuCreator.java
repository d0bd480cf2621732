/*
 * Gives every favorites row the shared delete button from SwipeDeleteItem, whatever the row's view
 * type.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuCreator;

/**
 * 收藏行左滑出现的“删除”按钮
 */
class FavoriteSwipeMenuCreator implements SwipeMenuCreator {

	final FavoriteActivity activity;

	FavoriteSwipeMenuCreator(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeDeleteItem.addDeleteItem(menu, activity);
	}
}
