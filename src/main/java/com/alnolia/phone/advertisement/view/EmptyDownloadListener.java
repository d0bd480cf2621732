/*
 * Download listener for the ad web view. Its callback has an empty body, so download requests from
 * the page get no handling here.
 */
package com.alnolia.phone.advertisement.view;

import android.webkit.DownloadListener;

class EmptyDownloadListener implements DownloadListener {
    final AdWebViewActivity activity;

    EmptyDownloadListener(AdWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {

    }

}
