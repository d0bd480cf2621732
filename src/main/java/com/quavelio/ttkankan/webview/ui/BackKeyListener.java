/*
 * Closes the player activity when the back key goes down while the web view has the key focus.
 */
package com.quavelio.ttkankan.webview.ui;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final WebViewPlayerActivity activity;

    BackKeyListener(WebViewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // Only the key-down event is consumed, so the activity closes once per press; returning
        // true keeps the web view from also treating the key as history navigation.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){

            activity.finish();
            return true;
        }

        return false;
    }
}
