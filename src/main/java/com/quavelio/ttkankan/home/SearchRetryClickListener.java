/*
 * Retry handler that clears the last-page flag and reloads the search from page 1, with 15 items,
 * in footer mode.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class SearchRetryClickListener implements View.OnClickListener {
	
	SearchRetryClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	final SearchResultActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.isLastPage = false;
		activity.loadPage(1, 15, XCPullToRefreshView.RefreshMode.FOOTER);
	}
}
