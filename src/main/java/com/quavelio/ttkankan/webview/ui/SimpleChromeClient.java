/*
 * Watches a web view's load progress and asks the owning activity to refresh its title bar once
 * loading reaches 100 percent.
 */
package com.quavelio.ttkankan.webview.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Refreshes the title bar of SimpleWebviewActivity once a page has loaded completely.
 */
class SimpleChromeClient extends WebChromeClient {

    final SimpleWebviewActivity activity;

    SimpleChromeClient(SimpleWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only a progress of exactly 100 refreshes the bar; earlier values go to the base class
        // alone.
        if (newProgress == 100) {
            activity.refreshTitleBar();
        }
    }
}
