/*
 * Deletes one favorite from the swipe menu. It removes that row's video id from FavoriteDataStore,
 * then reloads the list and refreshes the buttons.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.db.favorite.FavoriteDataStore;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuListView;

/**
 * 左滑菜单的“删除”：删掉这条收藏并重新读取列表。
 */
class FavoriteSwipeListener implements SwipeMenuListView.OnSwipeListener {

	final FavoriteActivity activity;

	FavoriteSwipeListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (position < 0 || position >= activity.adapter.getList().size()) {
			return true;
		}
		// The store is opened only for this single delete and closed before the reload.
		FavoriteDataStore store = FavoriteDataStore.getInstance(activity);
		store.open();
		// The id is read from the current list before loadFavorites replaces that list.
		store.deleteFavorite(activity.adapter.getList().get(position).videoInfo.getVideoID());
		store.close();
		activity.loadFavorites();
		activity.refreshButtons();
		return true;
	}
}
