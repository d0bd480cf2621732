/*
 * Applies each animated value to both scale axes of one view, so it grows and shrinks evenly. The
 * animator must produce Float values, or the cast fails.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;
import android.view.View;

class DetailPageTagScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final DetailPageTagLayout layout;
    final View view;

    DetailPageTagScaleListener(DetailPageTagLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f);
        view.setScaleY(f);
    }
}
