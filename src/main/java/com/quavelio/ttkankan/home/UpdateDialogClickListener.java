/*
 * Positive-button handler for the update dialog. It dismisses MainActivity's dialog, then starts
 * downloading the update described by the response captured at construction.
 */
package com.quavelio.ttkankan.home;

import android.content.DialogInterface;

import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	
	UpdateDialogClickListener(MainActivity activity, HttpGetUpdateVersionResponse response) {
		this.activity = activity;
		this.response = response;
	}
	
	final MainActivity activity;
	final HttpGetUpdateVersionResponse response;
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.updateDialog.dismiss();
		activity.downloadUpdate(response);
	}
}
