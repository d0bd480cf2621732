/*
 * Restarts tag loading at page 1 with 48 tags in footer mode. Because the callback then sees
 * pageNum 1, it clears the existing rows before adding the result. While endReached is set,
 * loadTags returns before any request is made.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.quavelio.ttkankan.view.XCPullToRefreshView;

class RetryClickListener2 implements View.OnClickListener {

    final VideoTagFragment fragment;

    RetryClickListener2(VideoTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTags(1,
                48,
                XCPullToRefreshView.RefreshMode.FOOTER);
    }
}
