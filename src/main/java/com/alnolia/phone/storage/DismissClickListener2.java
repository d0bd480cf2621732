/*
 * Dialog button listener that dismisses the dialog, then always clears DeviceInfo.currentDialog
 * and calls the optional callback, even when dismiss throws.
 */
package com.alnolia.phone.storage;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    final DeviceInfo.DialogCallback callback;

    DismissClickListener2(DeviceInfo.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	DeviceInfo.currentDialog = null;

            if (callback != null) {
                callback.onDismiss();
            }
        }
    }
}
