/*
 * Sets the lock view's visibility from messages: 101 shows it, 102 hides it with GONE so it takes
 * no layout space, and any other code is ignored.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LockViewHandler extends Handler {

	final KankanLockView lockView;

	LockViewHandler(KankanLockView view) {
		this.lockView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			lockView.setVisibility(View.VISIBLE);
			break;
		case 102:
			lockView.setVisibility(View.GONE);
			break;
		}
	}

}
