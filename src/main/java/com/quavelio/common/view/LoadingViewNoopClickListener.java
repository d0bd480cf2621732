/*
 * Loading-view click listener that ignores clicks; the constructor's qualified super call supplies
 * the enclosing instance its inner base class needs.
 */
package com.quavelio.common.view;

import android.view.View;

class LoadingViewNoopClickListener extends XCLoadingView.BaseClickListener {
    final XCLoadingView loadingView;

    LoadingViewNoopClickListener(XCLoadingView loadingView) {
        loadingView.super();
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {}
}
