/*
 * Eases the drawer's motion by mapping elapsed time t in [0,1] to a progress value that rises
 * quickly and flattens at the end.
 */
package com.quavelio.common.view;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out for the drawer scroller: fast at first, slowing smoothly to the end.
 */
class DrawerInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		// Example: t = 0 gives (-1)^5 + 1 = 0, t = 1 gives 1, and t = 0.5 gives -0.03125 + 1 =
		// 0.96875.
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
