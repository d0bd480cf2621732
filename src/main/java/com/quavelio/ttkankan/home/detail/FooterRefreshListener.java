/*
 * Handles the refresh callback of the list's pull view by loading the next page as a non-header
 * load, which appends results, and then records a pull-up statistic.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class FooterRefreshListener implements XCPullToRefreshView.RefreshListener {

    final HomeVideoFragment fragment;

    FooterRefreshListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(XCPullToRefreshView view) {
        Logger2.log(this.fragment.getFragmentName(), "HomeVideoFragment onFooterRefresh");
        // Callbacks from any other view, or while the fragment is hidden, are ignored.
        if (this.fragment.refreshListView == view && this.fragment.visible) {
            this.fragment.loadTopVideos(false);
            StatEvents.reportPullUpVideoPage();
        }
    }
}
