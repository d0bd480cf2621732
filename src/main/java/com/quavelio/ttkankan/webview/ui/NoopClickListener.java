/*
 * Click listener with an empty body; setting it makes the view clickable but does nothing on a
 * click.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final SimpleWebviewActivity activity;

    NoopClickListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
