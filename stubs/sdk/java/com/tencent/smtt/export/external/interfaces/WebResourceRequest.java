/*
 * Stand-in for the Tencent X5 web view SDK, which no registry serves: only the members the app
 * uses. The request for which a load failed, as handed to WebViewClient.onReceivedError.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
