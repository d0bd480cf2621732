/*
 * Forwards every scroll-position change of a standard ScrollView to one optional listener. It also
 * turns off the automatic scroll that ScrollView applies to bring a child rectangle into view.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class KankanScrollView extends ScrollView {

    private OnScrollChangeListener scrollListener;

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public KankanScrollView(Context context) {
        super(context);
    }

    public KankanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public KankanScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means focus changes and child rectangle requests never move the scroll
        // position.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives the new and previous offsets in pixels, after ScrollView's own
        // handling.
        if (scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangeListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }


}
