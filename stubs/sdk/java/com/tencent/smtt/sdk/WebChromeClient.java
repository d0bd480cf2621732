/*
 * Stand-in for the Tencent X5 web view SDK, which no registry serves: only the members the app
 * uses. Browser-chrome callbacks of a com.tencent.smtt.sdk.WebView; the stand-in WebView calls them
 * from the platform web view it wraps.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    /**
     * The page wants to show view fullscreen (for example a playing video).
     */
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    /**
     * The fullscreen view shown by onShowCustomView should be taken down.
     */
    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
