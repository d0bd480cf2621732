/*
 * Maps update-check results onto MainActivity. An available update shows the update dialog with
 * false, and a forbidden version shows it with true. Failure and no-update results are ignored.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;
import com.quavelio.ttkankan.support.UpdateChecker;

class UpdateCheckCallback implements UpdateChecker.UpdateCallback {
	
	UpdateCheckCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	final MainActivity activity;
	
	@Override
	public void onFailure(String errorMessage) {
		// do nothing 
	}

	@Override
	public void onUpdateAvailable(HttpGetUpdateVersionResponse response) {
		activity.showUpdateDialog(response, false);
	}

	@Override
	public void onNoUpdate() {
		// do nothing 
	}

	@Override
	public void onForbidden(HttpGetUpdateVersionResponse response) {
		activity.showUpdateDialog(response, true);
	}
}
