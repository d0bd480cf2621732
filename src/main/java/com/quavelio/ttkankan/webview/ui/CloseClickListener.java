/*
 * Closes the player activity outright on click, without stepping back through the web view's
 * history first.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final WebViewPlayerActivity activity;

    CloseClickListener(WebViewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
