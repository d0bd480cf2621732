/*
 * Retry click handler that asks PraiseVideoActivity to request its video list again.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

class PraiseVideoRetryClickListener implements View.OnClickListener {
	
	PraiseVideoRetryClickListener(PraiseVideoActivity activity) {
		this.activity = activity;
	}
	
	final PraiseVideoActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.requestVideos();
	}
}
