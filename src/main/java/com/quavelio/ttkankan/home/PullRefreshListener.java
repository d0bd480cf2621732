/*
 * When the category list is pulled to load more, this asks for the page after pageIndex with 15
 * items in FOOTER mode and then reports the category.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class PullRefreshListener implements XCPullToRefreshView.RefreshListener {

	final CategoryMoreActivity activity;

	PullRefreshListener(CategoryMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(XCPullToRefreshView view) {
		activity.loadVideos(activity.pageIndex + 1, 15, XCPullToRefreshView.RefreshMode.FOOTER);
		activity.reportCategory();
	}
}
