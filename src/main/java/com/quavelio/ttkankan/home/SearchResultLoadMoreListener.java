/*
 * Load-more handler that requests the page after the activity's current page, 15 items per page,
 * in footer refresh mode.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class SearchResultLoadMoreListener implements XCPullToRefreshView.RefreshListener {
	
	SearchResultLoadMoreListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	final SearchResultActivity activity;

	@Override
	public void onRefresh(XCPullToRefreshView view) {
		activity.loadPage(
				activity.page + 1,
				15,
				XCPullToRefreshView.RefreshMode.FOOTER);
	}
}
