/*
 * Back-button click handler that passes a tap to AboutUsActivity's own back handling.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

class AboutUsBackClickListener implements android.view.View.OnClickListener {
	
	AboutUsBackClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}
	
	final AboutUsActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
