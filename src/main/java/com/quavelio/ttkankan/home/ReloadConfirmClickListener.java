/*
 * Button handler for MainActivity's update dialog: it always dismisses the dialog, and exits the
 * app only when built with true.
 */
package com.quavelio.ttkankan.home;

import android.content.DialogInterface;

class ReloadConfirmClickListener implements DialogInterface.OnClickListener {
	
	ReloadConfirmClickListener(MainActivity activity, boolean onConfirm) {
		this.activity = activity;
		reloadOnConfirm = onConfirm;
	}
	
	final MainActivity activity;
	final boolean reloadOnConfirm;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
		if (reloadOnConfirm) {
			activity.exitApp();
		}
	}	
}
