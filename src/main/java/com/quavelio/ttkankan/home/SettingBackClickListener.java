/*
 * Click handler that passes a tap to SettingActivity's back handling.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

class SettingBackClickListener implements android.view.View.OnClickListener {
	
	SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	final SettingActivity activity;

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
