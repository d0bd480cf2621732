/*
 * Decides whether the device can use hardware video decoding and turns the stored hardware-decoder
 * preference off when it cannot. isHardwareDecodeSupported combines the media library's capability
 * test with a list of excluded device models. checkDecodeSupport reads AppPreferences, runs that
 * test only while the tip flag is unset, and then notifies the optional callback.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.os.Build;

import com.alnolia.media.Util;
import com.alnolia.phone.storage.AppPreferences;

import java.util.Arrays;

public class DecodeSupport {

    /**
     * Build.MODEL is matched exactly and case-sensitively against these names, which forces
     * software decoding even when the library reports support.
     */
    private static final String[] UNSUPPORTED_MODELS = {"AMOI N890", "GT-S7568", "SM-A7000"};

    public static interface DecodeCallback {
        void onDecodeChecked();
    }

    public static boolean isHardwareDecodeSupported() {
        boolean isSupported = false;
        try {
            isSupported = Util.isVideoHardwareDecoderSupported();
            String deviceModel = android.os.Build.MODEL;
            if (isSupported && Arrays.asList(UNSUPPORTED_MODELS).contains(deviceModel)) {
                isSupported = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the library check throws, the method reports support, so a failing probe never
            // disables hardware decoding.
            isSupported = true;
        }

        return isSupported;
    }

    /**
     * The callback, when non-null, runs exactly once on every path. The hardware-decoder
     * preference is turned off only when the tip flag is unset, the device check fails and the
     * preference is currently on.
     */
    public static void checkDecodeSupport(Context context, DecodeCallback decodeCallback) {
        AppPreferences pref = AppPreferences.getInstance(context);
        if (!pref.isDeviceVideoDecoderTip()) {
            final boolean isHardwareDecodeSupported = isHardwareDecodeSupported();
            if (!isHardwareDecodeSupported && PlayerUtils.isUseHardwareDecoder()) {
                pref.setUsedVideoHardwareDecorder(false);
                if (decodeCallback != null) {
                    decodeCallback.onDecodeChecked();
                }
            } else {
                if (decodeCallback != null) {
                    decodeCallback.onDecodeChecked();
                }
            }
        } else {
            if (decodeCallback != null) {
                decodeCallback.onDecodeChecked();
            }
        }
    }


}
