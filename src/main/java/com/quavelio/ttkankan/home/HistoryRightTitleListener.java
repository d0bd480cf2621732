/*
 * Clicking the title bar's right button calls toggleEditMode on the play history activity.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 标题栏右侧“编辑/取消”
 */
class HistoryRightTitleListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	HistoryRightTitleListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleEditMode();
	}
}
