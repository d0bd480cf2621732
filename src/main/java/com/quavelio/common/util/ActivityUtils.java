/*
 * Keyboard helpers around InputMethodManager, plus a layout watcher. setSoftKeyboardListener
 * attaches one SoftKeyboardListener per activity to the content view's ViewTreeObserver. It keeps
 * that listener in the view's tags so a later call can find and remove it.
 */
package com.quavelio.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.quavelio.ttkankan.R;

/**
 * Soft keyboard helpers.
 */
public class ActivityUtils {

	static final String TAG = ActivityUtils.class.getSimpleName();

	/** Last keyboard state seen by any SoftKeyboardListener. */
	static boolean keyboardVisible = false;

	public interface OnSoftKeyboardVisibleListener {
		/**
		 * @param visible whether the keyboard is now shown
		 * @param height height of the visible window frame
		 */
		void onVisibilityChanged(boolean visible, int height);
	}

	/**
	 * Watches the activity's content layout and tells the listener each time the keyboard shows
	 * or hides. It replaces the listener an earlier call set on the same activity.
	 */
	public static void setSoftKeyboardListener(Activity activity, OnSoftKeyboardVisibleListener listener) {
		final View rootView = activity.findViewById(android.R.id.content);
		ViewTreeObserver observer = rootView.getViewTreeObserver();
		// The tag under R.id.soft_keyboard_listener holds the listener installed by an earlier
		// call; removing it first stops two watchers from reporting the same layout change.
		Object old = rootView.getTag(R.id.soft_keyboard_listener);
		if (old != null) {
			observer.removeOnGlobalLayoutListener((SoftKeyboardListener) old);
		}
		SoftKeyboardListener installed = new SoftKeyboardListener(rootView, listener);
		// The tag is stored before registering, so the next call always finds the instance that is
		// attached now.
		rootView.setTag(R.id.soft_keyboard_listener, installed);
		observer.addOnGlobalLayoutListener(installed);
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as an implicit request rather than a forced one.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view's window token is used, so any view in the keyboard's window will do;
		// flags 0 asks for no special hide behaviour.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** True while the input method is active. */
	public static boolean isActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.isActive();
	}
}
