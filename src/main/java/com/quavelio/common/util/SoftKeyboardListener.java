/*
 * Infers soft-keyboard visibility on each global layout pass. It compares the visible window
 * frame's height with the root view's height. The listener is told only when the result differs
 * from ActivityUtils.keyboardVisible, a static that every instance reads and writes.
 */
package com.quavelio.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavelio.common.log.Logger2;

final class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final View rootView;
	final ActivityUtils.OnSoftKeyboardVisibleListener listener;

	SoftKeyboardListener(final View rootView, final ActivityUtils.OnSoftKeyboardVisibleListener listener) {
		this.rootView = rootView;
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {
		boolean visible;
		final Rect rect = new Rect();

		this.rootView.getWindowVisibleDisplayFrame(rect);

		// This is the visible frame's height, not the keyboard's, and it is the value passed to
		// the listener.
		final int keypadHeight = rect.bottom - rect.top;

		// Example: a 1920 px root with a 1100 px visible frame gives 0.57, so visible.
		if (((double) keypadHeight / this.rootView.getHeight()) < 0.8) {
			// Visible area is less than 80% of the root view height,
			// so the keyboard is shown.
			visible = true;

		} else {
			// keyboard is not visible
			visible = false;
		}

		if (visible != ActivityUtils.keyboardVisible) {
			this.listener.onVisibilityChanged(visible, keypadHeight);
			Logger2.log(
					ActivityUtils.TAG,
					String.format("addOnSoftKeyBoardVisibleListener, onSoftKeyBoardVisible visible : %s",
							visible));
		}

		// Updated on every pass so that the next pass compares against the latest state.
		ActivityUtils.keyboardVisible = visible;
	}
}
