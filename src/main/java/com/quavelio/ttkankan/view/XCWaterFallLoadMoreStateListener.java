/*
 * Only loading-view status 2 does anything: it shows the loading state and triggers another load
 * on the waterfall view.
 */
package com.quavelio.ttkankan.view;

import com.quavelio.common.view.XCLoadingView;

class XCWaterFallLoadMoreStateListener implements XCLoadingView.LoadingListener {
    final XCWaterFallLoadMoreView view;

    XCWaterFallLoadMoreStateListener(XCWaterFallLoadMoreView xcwaterfallloadmoreview) {
        this.view = xcwaterfallloadmoreview;
    }

    @Override
    public void onStatusChanged(int i) {
        if (i == 2) {
            view.loadingView.showLoading();
            view.triggerLoadMore();
        }
    }
}
