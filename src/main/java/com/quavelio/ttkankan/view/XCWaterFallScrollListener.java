package com.quavelio.ttkankan.view;

import com.quavelio.ttkankan.view.staggered.ExtendableListView;

class XCWaterFallScrollListener implements ExtendableListView.OnBottomReachedListener {
    final XCWaterFallView view;

    XCWaterFallScrollListener(XCWaterFallView xcwaterfallview) {
        this.view = xcwaterfallview;
    }

    @Override
    public void onBottomReached(boolean flag) {
        // At the bottom, shows loading and triggers another load, unless noMoreData is set. In
        // that case it shows the no-more-data state instead.
        if (flag) {
            if (!view.noMoreData) {
                view.loadingView.showLoading();
                view.triggerLoadMore();
            } else {
                view.loadingView.showNoMore();
            }
        }
    }
}
