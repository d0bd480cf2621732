/*
 * Runnable that reloads the web view of SimpleWebviewActivity when it is run.
 */
package com.quavelio.ttkankan.webview.ui;

class ReloadTask implements Runnable {

    final SimpleWebviewActivity activity;

    ReloadTask(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.reload();
    }
}
