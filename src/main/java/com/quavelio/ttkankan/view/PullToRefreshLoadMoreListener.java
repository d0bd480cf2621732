/*
 * Any status change from the loading view, whatever its value, resets the header position of the
 * list that owns the loading adapter.
 */
package com.quavelio.ttkankan.view;

import com.quavelio.common.view.XCLoadingView;

class PullToRefreshLoadMoreListener implements XCLoadingView.LoadingListener {
    final PullToRefreshListView.LoadingAdapter listener;

    PullToRefreshLoadMoreListener(PullToRefreshListView.LoadingAdapter loadingAdapter) {
        this.listener = loadingAdapter;
    }

    @Override
    public void onStatusChanged(int i) {
        listener.outer.resetHeaderPosition();
    }
}
