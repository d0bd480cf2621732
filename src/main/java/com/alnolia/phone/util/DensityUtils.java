/*
 * Thin wrapper over DimenUtils, so phone code converts dp to pixels through one helper.
 */
package com.alnolia.phone.util;

import android.content.Context;

import com.quavelio.common.util.DimenUtils;

/**
 * Converts between dp and pixels with the screen density.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** Rounds to the nearest pixel, e.g. 200 dp at density 1.5 gives 300. */
    public static int dipToPx(Context context, float dip) {
        return DimenUtils.dipToPx(context, dip);
    }
}
