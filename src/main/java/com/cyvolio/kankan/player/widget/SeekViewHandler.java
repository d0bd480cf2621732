/*
 * Shows or hides the seek view on the handler's thread. Message 0 notifies the listener and then
 * shows the view, and message 1 hides it.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SeekViewHandler extends Handler {
	final KankanSeekView seekView;

	SeekViewHandler(KankanSeekView view) {
		this.seekView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (seekView.listener != null) {
				seekView.listener.onShow();
			}
			seekView.setVisibility(View.VISIBLE);
			break;
		case 1:
			// Any running animation is cleared first; arg1 of 100 then hides the view at once, and
			// any other value plays hideAnimation instead.
			seekView.clearAnimation();
			if (msg.arg1 == 100) {
				seekView.setVisibility(View.GONE);
			} else {
				seekView.startAnimation(seekView.hideAnimation);
			}
			break;
		}
	}
}
