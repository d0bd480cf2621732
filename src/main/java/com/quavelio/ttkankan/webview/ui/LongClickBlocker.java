/*
 * Consumes every long press on the view by returning true, so no further long-click handling takes
 * place.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {

    final SimpleWebviewActivity activity;

    LongClickBlocker(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
