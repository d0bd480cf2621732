/*
 * Click handler that closes PraiseVideoActivity with finish(), without going through back
 * handling.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

class PraiseVideoFinishClickListener implements View.OnClickListener {
	
	PraiseVideoFinishClickListener(PraiseVideoActivity activity) {
		this.activity = activity;
	}
	
	final PraiseVideoActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
