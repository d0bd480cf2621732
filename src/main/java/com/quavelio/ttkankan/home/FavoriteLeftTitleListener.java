/*
 * Finishes the favorites activity when the title bar's left button is clicked.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 标题栏返回
 */
class FavoriteLeftTitleListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteLeftTitleListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
