/*
 * Turns a download the web view would start into an ACTION_VIEW intent for the link, so another
 * app on the device opens it, and shows a toast when no app can.
 */
package com.quavelio.ttkankan.webview.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quavelio.common.view.Toaster;

/**
 * Hands a file link of the page to the system (a browser or download app) instead of loading it
 * in the web view.
 */
class SimpleDownloadListener implements DownloadListener {

    final SimpleWebviewActivity activity;

    SimpleDownloadListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the intent startActivity throws, and the toast takes the place of a
            // crash.
            Toaster.showText("没有可以打开此链接的应用");
        }
    }
}
