/*
 * Clicking calls loadFavorites on the activity, so the favorites are read again.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 异常页的重试：重新读取收藏。
 */
class FavoriteRetryClickListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteRetryClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFavorites();
	}
}
