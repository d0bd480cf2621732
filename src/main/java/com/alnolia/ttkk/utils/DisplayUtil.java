/*
 * A thin front over the player library's DisplayUtils and over ScreenUtils, giving callers one
 * place for dp conversion and screen width.
 */
package com.alnolia.ttkk.utils;

import android.content.Context;

import com.cyvolio.kankan.player.util.DisplayUtils;

/**
 * Screen size and density conversions.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Same as {@link #dpToPx}.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, because ScreenUtils reads the current display metrics.
        return ScreenUtils.getScreenWidth(context);
    }
}
