/*
 * Sends a click to SimpleWebviewActivity.goBackOrFinish, so the title bar's left button steps back
 * through web history before it closes the screen.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SimpleWebviewActivity activity;

    BackClickListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }
}
