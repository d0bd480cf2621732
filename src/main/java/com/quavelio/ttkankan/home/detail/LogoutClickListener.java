/*
 * Confirm handler for the nickname dialog. It reads the text typed into the dialog and passes it
 * to LoginManager.verifyLoginCode. It then closes the dialog and shows a waiting dialog over the
 * profile fragment's activity.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.DialogInterface;

import com.quavelio.common.view.WaitingDialog;
import com.quavelio.ttkankan.login.LoginManager;

/**
 * 昵称弹窗的确认点击监听
 * 
 */
class LogoutClickListener implements DialogInterface.OnClickListener {

	final ProfileFragment parent;
	
	LogoutClickListener(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String account = parent.nicknameDialog.getEditText();
		LoginManager.getInstance().verifyLoginCode(account);
		parent.nicknameDialog.dismiss();
		// 显示等待框
		WaitingDialog.showWaiting(parent.getActivity());
	}
}
