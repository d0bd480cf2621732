/*
 * Keeps link navigation inside the WebView by loading each requested URL into the same view.
 */
package com.quavelio.ttkankan.webview.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadClient extends WebViewClient {

    final JsWebView webView;

    UrlLoadClient(JsWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
        view.loadUrl(url);
        // Marks the load as handled so WebView does not repeat it.
        return true;
    }
}
