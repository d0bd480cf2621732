/*
 * Scales and fades each page linearly with its distance from the centre.
 */
package com.quavelio.ttkankan.view.CustomViewPage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one shrink to 85% and fade to half opacity as they move away; the
 * current page (position 0) is drawn at full size.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is clamped to 1, so pages further off stay at the minimum: position 0.5 gives
        // scale 0.925 and alpha 0.75, and position -2 gives 0.85 and 0.5.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
