/*
 * Handles one page of category videos for the category page, keeping the refresh mode and page
 * number it was created with. Each reply first drops the empty header and hides the exception
 * layout. Success ends the refresh and shows the rows, and the isEnd flag disables footer loading.
 * A bad reply or a network error ends the refresh as failed, turns pulling off, and shows the
 * empty header only if the adapter holds no rows.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import android.view.View;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetCategoryVideosResponse;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class CategoryVideosCallback implements
		HttpRequest.ResponseListener<HttpGetGetCategoryVideosResponse> {

	final CategoryMoreActivity activity;

	final XCPullToRefreshView.RefreshMode refreshMode;

	final int page;

	CategoryVideosCallback(CategoryMoreActivity activity,
                                  XCPullToRefreshView.RefreshMode refreshMode,
                                  int page) {
		this.activity = activity;
		this.refreshMode = refreshMode;
		this.page = page;
	}

	@Override
	public void onSuccess(HttpGetGetCategoryVideosResponse response) {

		// The header is removed first so that showEmptyView does not add a second copy when
		// replies repeat.
		activity.listView.getListView().removeHeaderView(activity.emptyView);
		activity.exceptionLayout.setVisibility(View.GONE);

		if (response != null && response.rtn == 0) {
			activity.finishRefresh(refreshMode, true);
			if (response.isDataEmpty()) {
				showEmptyView();
				activity.listView.setMode(XCPullToRefreshView.RefreshMode.INVALID);
			} else {
				activity.listView.setMode(XCPullToRefreshView.RefreshMode.FOOTER);
				// The page index moves forward only for a page that has data, so an empty page is
				// asked for again next time.
				activity.updatePageIndex(refreshMode);
				showVideos(page, response);
			}
			if(response.data!=null){
				// isEnd == 1 marks the last page; loading is then set true, which disables footer
				// loading below. Only a page-1 load in showVideos sets it back to false.
				if (response.data.isEnd == 1) {
					activity.loading = true;
				}
			}

			activity.listView.setLoadingDisabled(activity.loading);
		} else {
			if (response != null) {
				Logger2.error("devlog","聚合分类页数据请求失败 onSuccess ： ("
						+ response.rtn + ") " + response.msg);
			}

			// A failure switches pulling to INVALID; a later successful reply sets FOOTER again.
			activity.finishRefresh(refreshMode, false);
			activity.listView.setMode(XCPullToRefreshView.RefreshMode.INVALID);
			showEmptyView();

		}
	}

	@Override
	public void onError(VolleyError error) {
		activity.exceptionLayout.setVisibility(View.GONE);
		Logger2.error("devlog","聚合分类页数据请求失败 onFailed ： " + error.getMessage());
		activity.finishRefresh(refreshMode, false);
		activity.listView.setMode(XCPullToRefreshView.RefreshMode.INVALID);
		showEmptyView();
	}

	private void showEmptyView() {
		if (activity.videoAdapter.getCount() == 0) {
			activity.listView.getListView().addHeaderView(activity.emptyView);
		}
	}

	/**
	 * Page 1 replaces every row. A later page first fills the last row up to a multiple of three
	 * with videos taken from the front of the new page; for example, a last row of 4 gives
	 * adjustNum 1 and need 2, so two videos move.
	 */
	private void showVideos(int page,
                            HttpGetGetCategoryVideosResponse response) {
		if (page == 1) {
			activity.videoAdapter.getItems().clear();
			activity.videoAdapter.setItems(activity.groupVideos(response));
			activity.loading = false;
		} else {
			int size = activity.videoAdapter.getCount();
			if (size > 0) {
				int length = activity.videoAdapter.getItems().get(size - 1).size();
				int adjustNum = length % 3;
				if (adjustNum != 0) {
					int need = 3 - adjustNum;
					for (int i = 0; i < need; i++) {
						// If the new page has fewer videos than needed, the last row stays short.
						if (response.data.videoInfoList.size() > 0) {
							activity.videoAdapter.getItems().get(size - 1).add(response.data.videoInfoList.remove(0));
						}
					}
				}
			}

			// The videos moved above were removed from the response, so groupVideos does not show
			// them a second time.
			activity.videoAdapter.getItems().addAll(activity.groupVideos(response));
		}

		activity.videoAdapter.notifyDataSetChanged();
	}
}
