/*
 * Forwards a refresh gesture on the waterfall view to the fragment as a next-page load, then
 * reports the pull-up statistic.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class FooterRefreshListener2 implements XCPullToRefreshView.RefreshListener {

    final HomeVideoFragment2 fragment;

    FooterRefreshListener2(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(XCPullToRefreshView xcPullToRefreshView) {
        Logger2.log(HomeVideoFragment2.TAG, "onFooterRefresh");
        // Passing false makes the fragment request page pageNum + 1 and append the results.
        fragment.loadVideos(false);
        StatEvents.reportPullUpHotPage();
    }
}
