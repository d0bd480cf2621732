/*
 * Extends the com.tencent.smtt.sdk WebView so that passing a VideoChromeClient to
 * setWebChromeClient enables JavaScript and registers a bridge object named _VideoEnabledWebView.
 * Registration happens once per view, and every client still reaches the superclass.
 */
package com.alnolia.ttkk.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class VideoEnabledWebView extends WebView {
    private VideoChromeClient chromeClient;
    /**
     * Ensures repeated setWebChromeClient calls register the bridge only once.
     */
    private boolean jsInjected = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoChromeClient) {
            chromeClient = (VideoChromeClient) client;
            // JavaScript must be on before page scripts can reach the bridge.
            getSettings().setJavaScriptEnabled(true);
            addVideoBridge();
        }
        super.setWebChromeClient(client);
    }

    private void addVideoBridge() {
        System.out.println(jsInjected);
        if (!jsInjected) {
            addJavascriptInterface(new VideoEndBridge(), "_VideoEnabledWebView");
            jsInjected = true;
        }
    }

    private class VideoEndBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
        }
    }
}
