/*
 * Handler bound to the main looper, so messages sent from any thread run their Runnable on the
 * main thread.
 */
package com.quavelio.ttkankan.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the animation steps that UISwitchButton.postAnimation sends as messages, on the main
 * thread.
 */
class SwitchHandler extends Handler {
    final UISwitchButton button;

    SwitchHandler(UISwitchButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not a Runnable are ignored.
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
