/*
 * Handler for the retry button. It switches the empty view to loading, hides the button, and calls
 * loadContent, which clears loadFailed and loads url again.
 */
package com.alnolia.phone.advertisement.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AdWebViewActivity activity;

    RetryClickListener(AdWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoadingState();
        activity.emptyView.hideButton();
        activity.loadContent();
    }

}
