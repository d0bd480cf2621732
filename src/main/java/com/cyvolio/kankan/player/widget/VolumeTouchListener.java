/*
 * Touch interceptor for the volume popup: it consumes ACTION_OUTSIDE by returning true and leaves
 * every other touch unhandled.
 */
package com.cyvolio.kankan.player.widget;

import android.view.MotionEvent;
import android.view.View;

class VolumeTouchListener implements View.OnTouchListener {
	final VolumePopup owner;

	VolumeTouchListener(VolumePopup owner) {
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
