/*
 * Shows or hides the light view on the handler's thread. Message 0 notifies the listener and then
 * shows the view, and message 1 hides it.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LightViewHandler extends Handler {

	final KankanLightView lightView;

	LightViewHandler(KankanLightView view) {
		this.lightView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (lightView.listener != null) {
				lightView.listener.onShow();
			}
			lightView.setVisibility(View.VISIBLE);
			break;
		case 1:
			// Any running animation is cleared first; arg1 of 100 then hides the view at once, and
			// any other value plays hideAnimation instead.
			lightView.clearAnimation();
			if (msg.arg1 == 100) {
				lightView.setVisibility(View.GONE);
			} else {
				lightView.startAnimation(lightView.hideAnimation);
			}
			break;
		}
	}
}
