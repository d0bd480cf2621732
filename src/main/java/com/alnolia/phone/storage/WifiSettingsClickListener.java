/*
 * Dialog button listener that dismisses the dialog and opens the system Wi-Fi settings screen
 * using the stored context.
 */
package com.alnolia.phone.storage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final DeviceInfo.DialogCallback callback;

    WifiSettingsClickListener(Context context, DeviceInfo.DialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from dismissing or starting the settings screen is printed, and the
        // finally block still clears DeviceInfo.currentDialog and notifies the callback.
        try {
            dialog.dismiss();
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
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
