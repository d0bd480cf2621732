package com.alnolia.phone.util;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen density.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** Rounds to the nearest pixel, e.g. 200 dp at density 1.5 gives 300. */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
