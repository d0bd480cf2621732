/*
 * Starts loading more data on the pull-to-refresh view when the water-drop header enters the
 * refreshing state; moves into any other state are ignored, and oldState is not read.
 */
package com.quavelio.ttkankan.view;

class XCPullRefreshStateListener implements WaterDropViewHeader.StateChangeListener {
    final XCPullToRefreshView view;

    XCPullRefreshStateListener(XCPullToRefreshView xcpulltorefreshview) {
        this.view = xcpulltorefreshview;
    }

    @Override
    public void onStateChanged(WaterDropViewHeader.State oldState, WaterDropViewHeader.State newState) {
        if (newState == WaterDropViewHeader.State.refreshing) {
            view.startLoadMore();
        }
    }
}
