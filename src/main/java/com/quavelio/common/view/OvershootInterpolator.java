/*
 * Interpolator following a downward parabola that peaks above 1 at t = peak and comes back down
 * toward 1 at t = 1.
 */
package com.quavelio.common.view;

import android.view.animation.Interpolator;

public class OvershootInterpolator implements Interpolator{
    private final float tension = 1.15f;
    private final float peak = 0.85f;

    // 抛物线：在 t = peak 处达到最高点，t = 1 时回到 1
    @Override
    public float getInterpolation(float t) {
        return -tension * (t - peak) * (t - peak) + 0.025874991f + 1.0f;
    }
}
