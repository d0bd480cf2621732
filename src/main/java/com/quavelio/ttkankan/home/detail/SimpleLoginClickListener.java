/*
 * Login dialog button handler. It dismisses the profile fragment's login dialog, clears the
 * fragment's reference to it, and starts SimpleLoginActivity from the fragment's activity.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.DialogInterface;

import com.quavelio.ttkankan.login.ui.SimpleLoginActivity;

/**
 * 简易登录点击监听
 * 
 */
class SimpleLoginClickListener implements DialogInterface.OnClickListener {

	final ProfileFragment parent;
	
	SimpleLoginClickListener(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.loginDialog.dismiss();
		parent.loginDialog = null;
		SimpleLoginActivity.start(parent.getActivity());
	}
}
