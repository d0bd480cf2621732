package com.quavelio.ttkankan.view;

import com.quavelio.common.view.XCLoadingView;

class XCWaterFallStateListener implements XCLoadingView.LoadingListener {
    final XCWaterFallView view;

    XCWaterFallStateListener(XCWaterFallView xcwaterfallview) {
        this.view = xcwaterfallview;
    }

    @Override
    public void onStatusChanged(int i) {
        // Status 2 shows the loading indicator, then triggers another load. Other statuses do
        // nothing.
        if (i == 2) {
            view.loadingView.showLoading();
            view.triggerLoadMore();
        }
    }
}
