/*
 * Clicking the title bar's right button calls toggleEditMode on the favorites activity.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 标题栏右侧“编辑/取消”
 */
class FavoriteRightTitleListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteRightTitleListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleEditMode();
	}
}
