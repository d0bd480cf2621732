/*
 * Removes every checked favorite from the store, then reloads the list. It leaves edit mode if
 * nothing remains and refreshes the page's buttons.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.bean.FavoriteVideoBean;
import com.quavelio.ttkankan.db.favorite.FavoriteDataStore;

/**
 * 删除勾选的收藏，然后重新读取列表；删空时退出编辑模式。
 */
class FavoriteDeleteClickListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteDeleteClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FavoriteDataStore store = FavoriteDataStore.getInstance(activity);
		// The store is opened and closed around the deletions, which keeps the open count
		// balanced.
		store.open();
		int deleted = 0;
		for (FavoriteVideoBean bean : activity.adapter.getList()) {
			if (bean.isSelect) {
				store.deleteFavorite(bean.videoInfo.getVideoID());
				deleted++;
			}
		}
		store.close();
		// With nothing checked, nothing is reloaded or refreshed.
		if (deleted == 0) {
			return;
		}
		// The list is reloaded before the emptiness check, so the check sees the list after the
		// deletions.
		activity.loadFavorites();
		if (activity.adapter.getList().isEmpty() && activity.adapter.isEditMode()) {
			activity.toggleEditMode();
		}
		activity.refreshButtons();
	}
}
