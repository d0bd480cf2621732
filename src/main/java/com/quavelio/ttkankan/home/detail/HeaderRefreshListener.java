/*
 * Handles the load-more callback of the list's pull view with a header load, which stops active
 * playback and prepends results, then records a pull-down statistic.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class HeaderRefreshListener implements XCPullToRefreshView.LoadMoreListener {

    final HomeVideoFragment fragment;

    HeaderRefreshListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(XCPullToRefreshView view) {
        Logger2.log("view----", view.toString());
        // Unlike the refresh callback, no visibility check is made here.
        if (this.fragment.refreshListView == view) {
            this.fragment.loadTopVideos(true);
            StatEvents.reportPullDownVideoPage();
        }
    }
}
