/*
 * Handler for WaitingDialog's delayed dismissal: on a DISMISS_WHAT message it closes the shared
 * dialog if showing and clears that static reference.
 */
package com.quavelio.common.view;

import android.os.Handler;
import android.os.Message;

final class DismissMessageHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (message.what == WaitingDialog.DISMISS_WHAT && WaitingDialog.sInstance != null && WaitingDialog.sInstance.isShowing()) {
            WaitingDialog.sInstance.dismiss();
            WaitingDialog.sInstance = null;
        }
    }
}
