/*
 * Starts the script on the parsing page once that page has fully loaded, passing it the requested
 * site, the app's version code and the vid.
 */
package com.quavelio.ttkankan.webview.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppInfo;

class JsChromeClient extends WebChromeClient {

    final JsWebView webView;
    final String pageId;
    final String pageUrl;

    /**
     * The site argument is stored as pageId and the vid argument as pageUrl.
     */
    JsChromeClient(JsWebView webView, String site, String vid) {
        super();
        this.webView = webView;
        pageId = site;
        pageUrl = vid;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The check is skipped after JsWebView.cancelTask sets cancelled, so a stopped task never
        // calls init; both string values go through escapeJs because they are placed between
        // single quotes.
        if(progress == 100 && !webView.cancelled.get()){
            int versionCode = AppInfo.getVersionCode(AppContext.get());
            Logger2.debug("===", "init: "+pageId);
            webView.loadUrl("javascript: window._o.init('"+JsWebView.escapeJs(pageId)+"','"+versionCode+"','"+JsWebView.escapeJs(pageUrl)+"')");
        }

        //判断页面加载过程
        Logger2.debug("webview", "onProgressChanged:" + progress);
    }
}
