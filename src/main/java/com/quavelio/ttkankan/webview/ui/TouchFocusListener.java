/*
 * Requests input focus for whichever view this is attached to, on each touch.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {

    final SimpleWebviewActivity activity;

    TouchFocusListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.requestFocus();
        // False leaves the event unconsumed, so the view still handles the touch.
        return false;
    }
}
