/*
 * Forwards a load-more gesture on the waterfall view to the fragment as a full reload from page
 * one, then reports the pull-down statistic.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class HeaderRefreshListener2 implements XCPullToRefreshView.LoadMoreListener {

    final HomeVideoFragment2 fragment;

    HeaderRefreshListener2(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(XCPullToRefreshView xcPullToRefreshView) {
        fragment.loadVideos(true);
        StatEvents.reportPullDownHotPage();
    }
}
