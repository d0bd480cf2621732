/*
 * Decides how the WebView in SimpleWebviewActivity handles page loads and link clicks. Each page
 * start shows a waiting dialog and resets the title bar's right button, and each page finish
 * schedules the dialog's dismissal. Link decisions read the activity's url field, which holds the
 * starting address, not the page now shown.
 */
package com.quavelio.ttkankan.webview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavelio.common.view.Toaster;
import com.quavelio.common.view.WaitingDialog;

class SimpleWebClient extends WebViewClient {

    final SimpleWebviewActivity activity;

    SimpleWebClient(SimpleWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WaitingDialog.dismissDelayed();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WaitingDialog.showWaiting(activity);
        activity.refreshTitleBar();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An own page carries the ttkankan_js bridge, so its links to other sites open in the browser.
        if((url.startsWith("http:") || url.startsWith("https:"))
                && (SimpleWebviewActivity.isOwnPage(url) || !SimpleWebviewActivity.isOwnPage(activity.url))) {
            return false;
        }else {
            try{
                // Other schemes such as tel: or mailto:, and external links from an own page, go
                // to whatever app handles ACTION_VIEW. If no app does, the exception is caught and
                // reported through Toaster.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                activity.startActivity(intent);
            }catch(Exception e){
                Toaster.logMessage("没有注册这个schema");
            }
            // Returning true stops the WebView from loading the link.
            return true;
        }
    }
}
