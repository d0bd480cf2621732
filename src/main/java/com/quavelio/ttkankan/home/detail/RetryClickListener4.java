/*
 * The retry button on the error or empty layout reloads the list from page one.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {

    final HomeVideoFragment2 fragment;

    RetryClickListener4(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadVideos(true);
    }
}
