/*
 * Calls the page's autoplay() function through a javascript: URL. The script's own try/catch
 * ignores a missing function, and Java-side exceptions are only printed.
 */
package com.alnolia.phone.advertisement.view;

import android.webkit.WebView;

class AutoplayRunnable implements Runnable {
    final PageWebViewClient owner;
    final WebView webView;

    AutoplayRunnable(PageWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            webView
                    .loadUrl("javascript:try{autoplay();}catch(e){}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
