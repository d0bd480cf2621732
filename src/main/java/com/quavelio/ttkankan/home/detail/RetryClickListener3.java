/*
 * Retries from the exception view with a header load, which stops active playback and prepends the
 * fetched page.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {

    final HomeVideoFragment fragment;

    RetryClickListener3(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadTopVideos(true);
    }

}
