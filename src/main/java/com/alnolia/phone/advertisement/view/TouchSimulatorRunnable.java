/*
 * Fakes a tap on the web view by dispatching ACTION_DOWN and then ACTION_UP at x 10, with touchX
 * as the y coordinate. FullscreenChromeClient posts this after a playerLocation alert. Both events
 * use time 0 and no meta state, and down must come before up for the pair to form a tap.
 */
package com.alnolia.phone.advertisement.view;

import android.view.MotionEvent;
import android.webkit.WebView;

class TouchSimulatorRunnable implements Runnable {
    final AdWebViewActivity.FullscreenChromeClient owner;
    final int touchX;
    final WebView webView;

    TouchSimulatorRunnable(AdWebViewActivity.FullscreenChromeClient owner, int touchX,
            WebView webView) {
        super();
        this.owner = owner;
        this.touchX = touchX;
        this.webView = webView;
    }

    @Override
    public void run() {
        long downTime = 0;
        long eventTime = 0;
        int action = MotionEvent.ACTION_DOWN;
        float x = 10;
        float y = touchX;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
                action, x, y, metaState);
        webView.dispatchTouchEvent(motionEvent);

        downTime = 0;
        eventTime = 0;
        action = MotionEvent.ACTION_UP;
        x = 10;
        y = touchX;
        metaState = 0;
        motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y,
                metaState);
        webView.dispatchTouchEvent(motionEvent);
    }
}
