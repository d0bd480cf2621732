/*
 * Mirrors load progress into the player activity and passes the value through unchanged.
 */
package com.quavelio.ttkankan.webview.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlayerChromeClient extends WebChromeClient {

    final WebViewPlayerActivity activity;

    PlayerChromeClient(WebViewPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // Below 100 the title shows a loading message, and at 100 the title is cleared.
        if (newProgress == 100) {
            activity.setTitle("");
            activity.setProgress(newProgress);
        } else {
            activity.setTitle("正在加载...");
            activity.setProgress(newProgress);
        }
    }
}
