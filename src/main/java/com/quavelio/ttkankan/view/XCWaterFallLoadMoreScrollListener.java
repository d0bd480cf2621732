/*
 * When the list reports it has reached the bottom, this shows the loading state and asks for more
 * data. Once noMoreData is set, it shows the no-more state instead. A false flag does nothing.
 */
package com.quavelio.ttkankan.view;

import com.quavelio.ttkankan.view.staggered.ExtendableListView;

class XCWaterFallLoadMoreScrollListener implements ExtendableListView.OnBottomReachedListener {
    final XCWaterFallLoadMoreView view;

    XCWaterFallLoadMoreScrollListener(XCWaterFallLoadMoreView xcwaterfallloadmoreview) {
        this.view = xcwaterfallloadmoreview;
    }

    @Override
    public void onBottomReached(boolean flag) {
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
