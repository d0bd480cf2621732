/*
 * Handles a retry tap on the exception layout by rerunning the related-video request, which again
 * checks showExceptionIfNeeded first.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseVideoDetailFragment fragment;

    RetryClickListener(BaseVideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadRelatedVideos();
    }
}
