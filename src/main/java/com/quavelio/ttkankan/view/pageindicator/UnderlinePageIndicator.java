/*
 * Draws a bar under the current page of a ViewPager and slides it in step with swipes.
 * setViewPager registers this view as the pager's page-change listener. onPageScrolled and
 * onPageSelected store the page index and scroll fraction and invalidate, and onDraw turns those
 * two values into the bar's left edge. Every pager callback is then forwarded to the optional
 * listener set through setOnPageChangeListener.
 */
package com.quavelio.ttkankan.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavelio.ttkankan.R;

/**
 * A line under the pager's current page: the width is one page's share of the view, and it slides
 * along while the user swipes. Page changes are passed on to the listener set here.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness: 2dp converted to pixels once, at construction. It is also the default
     * measured height.
     */
    private final int lineHeight;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page index and the 0..1 fraction scrolled past it, as last reported by the pager. Together
     * they place the bar.
     */
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.com_text_th));
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so this view never gets callbacks from two
        // pagers. The new pager must not be null, because it is used at once.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the height is fixed exactly, the view is as tall as the bar plus vertical
        // padding. The width always takes the offered size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // With no adapter or no pages there is nothing to draw. This also keeps the division below
        // from dividing by zero.
        if (count == 0) {
            return;
        }
        // With 300px of content width and 3 pages, pageWidth is 100. On page 1 scrolled 0.25
        // toward page 2, left is paddingLeft + 125.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        // The bar sits on the bottom padding edge and is lineHeight tall.
        canvas.drawRect(left, getHeight() - getPaddingBottom() - lineHeight, left + pageWidth,
                getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The fraction is reset so the bar snaps onto the selected page even before the next
        // scroll callback.
        positionOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
