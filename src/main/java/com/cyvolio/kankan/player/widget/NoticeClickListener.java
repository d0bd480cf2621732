/*
 * Closes the notice view on click, setting its closed flag first so the flag is already true while
 * close() runs.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class NoticeClickListener implements View.OnClickListener {

	final KankanNoticeView noticeView;

	NoticeClickListener(KankanNoticeView view) {
		this.noticeView = view;
	}
	@Override
	public void onClick(View v) {
		noticeView.closed = true;
		noticeView.close();
	}
}
