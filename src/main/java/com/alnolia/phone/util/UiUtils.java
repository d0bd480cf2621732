/*
 * Toast helper that guards against a null context and hands the toast to DeviceInfo.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.widget.Toast;

import com.alnolia.phone.storage.DeviceInfo;

/**
 * Small UI helpers.
 */
public class UiUtils {

    private UiUtils() {
    }

    /**
     * Shows a toast; duration 0 is short and any other value long, as with Toast. A null context
     * shows nothing.
     */
    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        // Any non-zero value, such as 3500, becomes LENGTH_LONG, because Toast takes only its two
        // fixed lengths.
        DeviceInfo.showToast(context, text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
