/*
 * Runs the delayed part of a retry: it calls the layout's click listener with the view that was
 * first clicked, and skips the call if no listener is set at that moment.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

class XCExceptionRetryDelayTask implements Runnable {
    final XCExceptionRetryListener listener;
    final View view;

    XCExceptionRetryDelayTask(XCExceptionRetryListener xcexceptionretrylistener, View view) {
        listener = xcexceptionretrylistener;
        this.view = view;
    }

    @Override
    public void run() {
        if (listener.layout.clickListener != null)
            listener.layout.clickListener.onClick(view);
    }
}
