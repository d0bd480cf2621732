/*
 * Touch interceptor for the options popup: it consumes ACTION_OUTSIDE by returning true and leaves
 * every other touch unhandled.
 */
package com.cyvolio.kankan.player.widget;

import android.view.MotionEvent;
import android.view.View;

class OptionsTouchListener implements View.OnTouchListener {

	final OptionsPopup owner;

	OptionsTouchListener(OptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			return true;

		}
		return false;
	}

}
