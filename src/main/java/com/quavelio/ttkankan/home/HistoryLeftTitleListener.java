/*
 * Finishes the play history activity when the title bar's left button is clicked.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 标题栏返回
 */
class HistoryLeftTitleListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	HistoryLeftTitleListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
