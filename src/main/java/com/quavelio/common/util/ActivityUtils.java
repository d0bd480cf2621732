package com.quavelio.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
	 * or hides.
	 */
	public static void setSoftKeyboardListener(Activity activity, OnSoftKeyboardVisibleListener listener) {
		final View rootView = activity.findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardListener(rootView, listener));
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** True while the input method is active. */
	public static boolean isActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.isActive();
	}
}
