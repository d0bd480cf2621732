/*
 * Handles the result of one search page request for SearchResultActivity. On success it ends the
 * refresh indicator, replaces or appends adapter items depending on the page, and tracks whether
 * the last page was reached. On any failure it ends the refresh as failed and shows the
 * empty-search layout if nothing is listed. The page and refresh mode are fixed per request at
 * construction.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import android.view.View;

import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetSearchVideosResponse;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class SearchResultRequestCallback implements
		HttpRequest.ResponseListener<HttpGetSearchVideosResponse> {
	
	SearchResultRequestCallback(SearchResultActivity activity, XCPullToRefreshView.RefreshMode mode, int page) {
		this.activity = activity;
		this.refreshMode = mode;
		this.page = page;
	}
	
	final XCPullToRefreshView.RefreshMode refreshMode;
	final SearchResultActivity activity;
	final int page;

	@Override
	public void onSuccess(HttpGetSearchVideosResponse response) {

		// An rtn of 0 marks success; a null response or any other code takes the failure branch.
		if (response != null && response.rtn == 0) {
			activity.finishRefresh(refreshMode, true);
			if (response.isDataEmpty()) {
				showEmptyState();
			} else {
				activity.exceptionLayout.setVisibility(View.GONE);
				activity.updatePage(refreshMode);
				updateResults(page, response);
			}

			// 判断是否还有更多页面
			if (response.data != null && response.data.isEnd == 1) {
				// For page 1 this runs after updateResults has reset the flag to false, so a
				// single-page result still ends up marked as last.
				activity.isLastPage = true;
			}
		} else {
			if (response != null) {
				Toaster.logMessage("数据请求失败： (" + response.rtn + ") " + response.msg);
			}

			showEmptyState();
			activity.finishRefresh(refreshMode, false);
		}
	}

	@Override
	public void onError(VolleyError error) {
		Toaster.logMessage("搜索视频失败： " + error.getMessage());
		activity.finishRefresh(refreshMode, false);
		showEmptyState();
	}
	
	/**
	 * The empty-search layout appears only when no results are listed; with earlier pages present
	 * it is hidden, so a failed load-more keeps the list visible.
	 */
	private void showEmptyState() {
		if (activity.adapter.getCount() == 0) {
			activity.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Search);
		} else {
			activity.exceptionLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Page 1 replaces the list and clears the last-page flag; any later page appends, e.g. page 3
	 * adds its items after those of pages 1 and 2.
	 */
	private void updateResults(int page, HttpGetSearchVideosResponse response) {
		if (page == 1) {
			activity.adapter.getItems().clear();
			activity.adapter.setItems(response.data.videoInfoList);
			activity.isLastPage = false;
		} else {
			activity.adapter.getItems().addAll(response.data.videoInfoList);
		}
		
		activity.adapter.notifyDataSetChanged();
	}
}
