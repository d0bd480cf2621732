/*
 * Turns a pull at the footer into a request for the page after pageIndex, 48 tags long; e.g.
 * pageIndex 2 requests page 3. pageIndex itself advances only when that response brings data.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class LoadMoreListener implements XCPullToRefreshView.RefreshListener {

    final VideoTagFragment fragment;

    LoadMoreListener(VideoTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(XCPullToRefreshView refreshView) {
        fragment.loadTags(fragment.pageIndex + 1, 48,
                XCPullToRefreshView.RefreshMode.FOOTER);
    }
}
