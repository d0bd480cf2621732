/*
 * Handles double taps on the Kankan controllers. A double tap pauses playing media or starts
 * paused media through the controller's listener, then shows the controller.
 */
package com.cyvolio.kankan.player.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap toggles playback and shows the controls; single taps are left to
 * ControllerGestureListener.onSingleTapUp. Ignored while gestures are locked.
 */
class ControllerDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final KankanControllerViewBase controller;

	ControllerDoubleTapListener(KankanControllerViewBase controller) {
		this.controller = controller;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Returning false here marks the event as not handled, so the gesture detector treats the
		// tap as unused.
		if (controller.gestureLocked || controller.listener == null) {
			return false;
		}
		if (controller.listener.isPlaying()) {
			controller.listener.pause();
			// Pausing calls showFor(0) while starting calls showDefault, so the two branches show
			// the controller differently.
			controller.showFor(0);
		} else {
			controller.listener.start();
			controller.showDefault();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}
}
