/*
 * Holds off smoothSettleHeader on the pull-to-refresh view until this runnable executes.
 */
package com.quavelio.ttkankan.view;

class XCPullRefreshRunnable implements Runnable {
    final XCPullToRefreshView view;

    XCPullRefreshRunnable(XCPullToRefreshView xcpulltorefreshview) {
        this.view = xcpulltorefreshview;
    }

    @Override
    public void run() {
        view.smoothSettleHeader();
    }
}
