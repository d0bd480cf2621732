package com.quavelio.common.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DimenUtils {

	/** Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15. */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/** Same as dipToPx. */
	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}
}
