/*
 * ScrollView that reports every scroll-position change to a single optional ScrollListener after
 * ScrollView has handled it; the scroll-range overrides only return the superclass values.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XCScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public XCScrollView(Context context) {
        this(context, null);
    }

    public XCScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
        // ones, passed through unchanged.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface ScrollListener {
        public abstract void onScrolled(int l, int t, int oldl, int oldt);
    }
}
