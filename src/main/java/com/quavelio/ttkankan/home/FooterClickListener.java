/*
 * A footer click on the category page asks for page 1 with 15 items in FOOTER mode, whatever the
 * current pageIndex is.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class FooterClickListener implements View.OnClickListener {

	final CategoryMoreActivity activity;

	FooterClickListener(CategoryMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadVideos(1, 15, XCPullToRefreshView.RefreshMode.FOOTER);
	}
}
