/*
 * Click handler that routes a tap to ModifyUserInfoActivity's back handling, as if the system back
 * key were pressed.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

class ModifyUserInfoBackClickListener implements View.OnClickListener {
	
	ModifyUserInfoBackClickListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}
	
	final ModifyUserInfoActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
