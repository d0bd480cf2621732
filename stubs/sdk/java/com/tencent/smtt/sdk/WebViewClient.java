/*
 * Stand-in for the Tencent X5 web view SDK, which no registry serves: only the members the app
 * uses. Page-load callbacks of a com.tencent.smtt.sdk.WebView; the stand-in WebView calls them from
 * the platform web view it wraps.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    /**
     * Returns true when the app handles the url itself; false lets the web view load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
