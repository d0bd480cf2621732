/*
 * Turns touch gestures on a KankanControllerViewBase into player actions: a single tap toggles the
 * controls, and a scroll drives the light, volume or seek view depending on its direction and
 * where it started. The listener keeps no state of its own. It reads the controller's enable
 * flags, lock flag and views, and writes the controller's touchState so that a swipe stays with
 * the first kind of adjustment it picked. Every callback returns false.
 */
package com.cyvolio.kankan.player.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.audio.AudioControllerFactory;
import com.cyvolio.kankan.player.audio.VolumeController;
import com.cyvolio.kankan.player.util.DisplayUtils;

/**
 * The controller gesture listener class.
 */
class ControllerGestureListener implements GestureDetector.OnGestureListener {

	final KankanControllerViewBase controller;

	ControllerGestureListener(KankanControllerViewBase controller) {
		this.controller = controller;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		// do nothing
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// A tap while a gesture is in progress (touchState other than 0) does not toggle the
		// controls.
		if (controller.touchState == 0) {
			controller.toggle();
		}
		return false;
	}

	// touchState: 0 = no gesture, 1 = light, 2 = volume, 3 = seek
	@Override
	public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent,
			float deltaX, float deltaY) {
		if (firstEvent != null && secondEvent != null) {
			// halt all actions when locked.
			if (controller.gestureLocked) {
				return false;
			}

			float startX = firstEvent.getX();
			// This is the length of the scroll delta, and |deltaY| divided by it is compared with
			// π/4 (about 0.785). For deltaX 3 and deltaY 4 the length is 5 and 0.8 passes, so the
			// swipe counts as vertical. For deltaX 4 and deltaY 3 the value is 0.6, which selects
			// seek. A zero-length delta gives NaN, which fails the test and lands in the seek
			// branch.
			double ratio = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
			int controllerWidth = controller.getMeasuredWidth();
			double absRatio = Math.abs(deltaY / ratio);
			// vertical swipe: volume on the right half, light on the left half
			if (absRatio > Math.PI / 4) {
				if (startX > controllerWidth / 2) {
					// A mode is entered only from touchState 0 or continued from itself, so a
					// swipe that began as light or seek cannot switch to volume midway. The other
					// two views are hidden when it starts.
					if (controller.volumeEnabled == true
							&& (controller.touchState == 0 || controller.touchState == 2)) {
						controller.touchState = 2;
						if (controller.lightView != null) {
							controller.lightView.hide(true);
						}
						if (controller.seekView != null) {
							controller.seekView.hide(true);
						}
						VolumeController volController = AudioControllerFactory
								.create(controller.listener.getMediaPlayerControl());
						Log.d("onGestureVolumeChange");
						float screenHeight = controller.getMeasuredHeight();
						// A height of zero or less means the view has not been measured yet, so
						// the window's real height is used instead. A quarter of it is passed as
						// the adjustment range.
						if (screenHeight <= 0) {
							screenHeight = DisplayUtils
									.getRealHeight(controller.window);
						}
						if (controller.volumeView != null) {
							controller.volumeView.adjust(deltaY,
									screenHeight / 4, volController);
						}
					}
				} else {
					if (controller.lightEnabled == true
							&& (controller.touchState == 0 || controller.touchState == 1)) {
						controller.touchState = 1;
						if (controller.volumeView != null) {
							controller.volumeView.hide(true);
						}
						if (controller.seekView != null) {
							controller.seekView.hide(true);
						}
						Log.d("onGestureLightChange");
						float screenHeight = controller.getMeasuredHeight();
						if (screenHeight <= 0) {
							screenHeight = DisplayUtils
									.getRealHeight(controller.window);
						}
						if (controller.lightView != null) {
							controller.lightView.adjust(deltaY,
									screenHeight / 4, controller.window);
						}
					}
				}
			} else {
				if (controller.seekEnabled == true
						&& (controller.touchState == 0 || controller.touchState == 3)) {
					controller.touchState = 3;
					if (controller.volumeView != null) {
						controller.volumeView.hide(true);
					}
					if (controller.lightView != null) {
						controller.lightView.hide(true);
					}
					Log.d("onGestureSeekChange");
					float width = controller.getMeasuredWidth();
					if (width <= 0) {
						width = DisplayUtils.getRealWidth(controller.window);
					}
					if (controller.seekView != null) {
						// GestureDetector reports distanceX as previous X minus current X, so
						// negating it makes a rightward drag positive. The full width is passed as
						// the range.
						controller.seekView.adjust(-deltaX, width);
					}
				}
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// do nothing
	}

	@Override
	public boolean onFling(MotionEvent firstEvent, MotionEvent lastEvent,
			float velocityX, float velocityY) {
		return false;
	}
}
