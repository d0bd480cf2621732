/*
 * Global layout listener that fills the header's pullHeight and pullRatio fields from measured
 * child heights once, then unregisters itself.
 */
package com.quavelio.ttkankan.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the header has been laid out, works out its pull heights: pullHeight is the height of the
 * header content with a round drop, where stretching starts, and pullRatio the height with a fully
 * stretched drop, where it ends. It then stops listening.
 */
class WaterDropHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WaterDropViewHeader header;

	WaterDropHeaderLayoutListener(WaterDropViewHeader header) {
		this.header = header;
	}

	@Override
	public void onGlobalLayout() {
		// Until the drop view exists and the header has a width, nothing is measured and the
		// listener waits for the next layout pass.
		if (header.waterDropView == null || header.getWidth() == 0) {
			return;
		}
		int blanks = measureHeight(header.upBlankText) + measureHeight(header.downBlankText);
		header.pullHeight = blanks + header.waterDropView.getRestHeight();
		// Example: blanks of 40 and 30px, a rest height of 56 and a full drop height of 156 give
		// pullHeight 126 and pullRatio 226.
		header.pullRatio = blanks + measureHeight(header.waterDropView);
		header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/** Natural height of the view, whatever height the collapsed header allows it now. */
	private int measureHeight(View view) {
		if (view == null || view.getVisibility() == View.GONE) {
			return 0;
		}
		// AT_MOST the header width lets text wrap as it would in place; an UNSPECIFIED height
		// yields the full natural height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredHeight();
	}
}
