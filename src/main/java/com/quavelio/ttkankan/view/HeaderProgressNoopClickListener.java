/*
 * Click span tied to a header progress bar whose onClick does nothing.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

class HeaderProgressNoopClickListener extends HeaderProgressBar.RetryLinkSpan {
    final HeaderProgressBar progressBar;

    HeaderProgressNoopClickListener(HeaderProgressBar headerprogressbar) {
        // RetryLinkSpan is an inner class of HeaderProgressBar, so its constructor needs this
        // qualified super call with an enclosing instance.
        headerprogressbar.super();
        progressBar = headerprogressbar;
    }

    @Override
    public void onClick(View view) {
    }
}
