package com.quavelio.common.view;

import android.view.View;

class LoadingViewClickListener implements View.OnClickListener {
    final XCLoadingView loadingView;

    LoadingViewClickListener(XCLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Reports STATUS_RETRY (2) to the loading view's listener; without a listener the click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (loadingView.actionListener != null) {
            loadingView.actionListener.onStatusChanged(XCLoadingView.STATUS_RETRY);
        }
    }
}
