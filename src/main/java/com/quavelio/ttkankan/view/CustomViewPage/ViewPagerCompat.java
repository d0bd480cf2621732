/*
 * ViewPager subclass that adds no behaviour and only passes both constructors through.
 */
package com.quavelio.ttkankan.view.CustomViewPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used with a page transformer (see DefaultPageTransformer).
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    /**
     * Inflation from XML layouts uses this constructor with the attributes.
     */
    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
