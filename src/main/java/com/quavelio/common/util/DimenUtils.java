/*
 * Both methods end in DisplayUtils.dpToPx, so any change in its rounding or density source shows
 * up in every caller here.
 */
package com.quavelio.common.util;

import android.content.Context;

import com.cyvolio.kankan.player.util.DisplayUtils;

/**
 * dp to pixel conversion.
 */
public class DimenUtils {

	/** Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15. */
	public static int dipToPx(Context context, float dip) {
		return DisplayUtils.dpToPx(context, dip);
	}

	/** Same as dipToPx. */
	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}
}
