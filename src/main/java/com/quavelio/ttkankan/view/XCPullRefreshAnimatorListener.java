/*
 * Moves the header's top margin on each animation frame by calling setHeaderTopMargin; the
 * animator must produce Integer values.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;

class XCPullRefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final XCPullToRefreshView view;

    XCPullRefreshAnimatorListener(XCPullToRefreshView xcpulltorefreshview) {
        this.view = xcpulltorefreshview;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        Integer integer = (Integer) valueanimator.getAnimatedValue();
        view.setHeaderTopMargin(integer);
    }
}
