/*
 * WebView subclass whose onDraw skips the page while the public flag is true. The flag starts
 * false, so the page draws normally.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose page drawing can be switched off: while flag is set (e.g. when other content
 * covers it) onDraw leaves the page undrawn. Call invalidate after changing it.
 */
public class AdvancedWebView extends WebView {

    public boolean flag = false;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view keeps its size and still takes touch events; only the page content is not
        // drawn.
        if (!flag) {
            super.onDraw(canvas);
        }
    }
}
