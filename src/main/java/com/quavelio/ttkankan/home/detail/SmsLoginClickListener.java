/*
 * Login dialog button handler. It dismisses the profile fragment's login dialog, clears the
 * fragment's reference to it, and starts SmsLoginActivity from the fragment's activity.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.DialogInterface;

import com.quavelio.ttkankan.login.ui.SmsLoginActivity;

/**
 * 快捷登录点击监听
 * 
 */
class SmsLoginClickListener implements DialogInterface.OnClickListener {

	final ProfileFragment parent;
	
	SmsLoginClickListener(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.loginDialog.dismiss();
		parent.loginDialog = null;
		SmsLoginActivity.start(parent.getActivity());

	}
}
