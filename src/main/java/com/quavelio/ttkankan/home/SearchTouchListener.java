/*
 * Hides the soft keyboard of the search input whenever the attached view is touched. It returns
 * false, so the touch still goes on to the view's normal handling.
 */
package com.quavelio.ttkankan.home;

import android.view.MotionEvent;
import android.view.View;

import com.quavelio.common.util.ActivityUtils;

class SearchTouchListener implements View.OnTouchListener {

	final CategorySearchActivity activity;

	SearchTouchListener(CategorySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ActivityUtils.hideSoftInput(activity, activity.searchView.getInputView());

		return false;
	}
}
