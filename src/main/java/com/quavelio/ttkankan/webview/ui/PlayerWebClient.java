/*
 * Keeps every navigation inside the player web view.
 */
package com.quavelio.ttkankan.webview.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlayerWebClient extends WebViewClient {

    final WebViewPlayerActivity activity;

    PlayerWebClient(WebViewPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each requested URL is loaded in the same view, and returning true cancels the default
        // handling of that request.
        view.loadUrl(url);
        return true;
    }
}
