/*
 * Dialog button handler that closes the profile fragment's nickname dialog, whichever button was
 * pressed.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.DialogInterface;

/**
 * 昵称弹窗的关闭点击监听
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final ProfileFragment parent;
	
	DismissClickListener(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.nicknameDialog.dismiss();
	}
}
