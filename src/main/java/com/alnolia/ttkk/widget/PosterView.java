/*
 * Draws one bitmap scaled into a fixed-size box centered in the view, framed by a blurred outer
 * glow and an offset drop shadow. Sizes, colors, radii and an optional drawable come from XML
 * attributes, with pixel defaults. onMeasure works out the box from the measured size and the
 * poster size. onDraw then paints the glow, the shadowed rectangle and the bitmap into that box,
 * in that order. Each setter updates its field and the paint that uses it, then asks for a redraw,
 * and size setters also ask for a relayout.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alnolia.ttkk.R;

public class PosterView extends View {

    /**
     * These defaults are raw pixel values, used unchanged when an attribute is absent; they are
     * not scaled by screen density.
     */
    private static final int DEFAULT_LIGHT_BLUR_RADIUS = 18;

    private static final int DEFAULT_SHADOW_BLUR_RADIUS = 5;

    private static final int DEFAULT_SHADOW_DX = 1;

    private static final int DEFAULT_SHADOW_DY = 1;

    private static final int DEFAULT_SHADOW_COLOR = 0xff888888;

    private static final int DEFAULT_OUTER_LIGHT_COLOR = 0xffffffff;

    private static final int DEFAULT_POSTER_WIDTH = 180;

    private static final int DEFAULT_POSTER_HEIGHT = 320;

    private float lightBlurRadius;

    private int outerLightColor;

    private float shadowBlurRadius;

    private float shadowDx;

    private float shadowDy;

    private int shadowColor;

    private int posterWidth;

    private int posterHeight;

    private Paint outerLightPaint;

    private Paint shadowPaint;

    private Paint bitmapPaint;

    private Rect sourceRect;

    private Rect destRect;

    private Bitmap poster;

    public PosterView(Context context) {
        // Without attributes, every size, radius and color takes its default.
        super(context);
        readAttributes(context, null);
        initPaints();
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PosterView);
        if (ta != null) {
            lightBlurRadius = ta.getDimensionPixelOffset(R.styleable.PosterView_lightBlurRadius, DEFAULT_LIGHT_BLUR_RADIUS);
            outerLightColor = ta.getColor(R.styleable.PosterView_outerLightColor, DEFAULT_OUTER_LIGHT_COLOR);
            shadowBlurRadius = ta.getDimensionPixelOffset(R.styleable.PosterView_shadowBlurRadius, DEFAULT_SHADOW_BLUR_RADIUS);
            shadowDx = ta.getDimensionPixelOffset(R.styleable.PosterView_shadowDx, DEFAULT_SHADOW_DX);
            shadowDy = ta.getDimensionPixelOffset(R.styleable.PosterView_shadowDy, DEFAULT_SHADOW_DY);
            shadowColor = ta.getColor(R.styleable.PosterView_shadowColor, DEFAULT_SHADOW_COLOR);
            posterWidth = ta.getDimensionPixelSize(R.styleable.PosterView_posterWidth, DEFAULT_POSTER_WIDTH);
            posterHeight = ta.getDimensionPixelSize(R.styleable.PosterView_posterHeight, DEFAULT_POSTER_HEIGHT);

            // A missing attribute yields -1, and only positive ids are decoded. A decode exception
            // leaves no poster, so nothing is drawn.
            int posterResource = ta.getResourceId(R.styleable.PosterView_posterSrc, -1);
            if (posterResource > 0) {
                try {
                    poster = BitmapFactory.decodeResource(getResources(), posterResource);
                } catch (Exception e) {
                    poster = null;
                    e.printStackTrace();
                }
            }

            // Recycled after all reads, since a TypedArray must not be used once it is returned.
            ta.recycle();
        }
    }

    private void initPaints() {
        // Software rendering is needed for BlurMaskFilter, which hardware-accelerated drawing does
        // not apply.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        outerLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerLightPaint.setColor(outerLightColor);
        // The SOLID blur keeps the rectangle opaque and adds a soft halo of lightBlurRadius around
        // its edges, which forms the glow.
        outerLightPaint.setMaskFilter(new BlurMaskFilter(lightBlurRadius, BlurMaskFilter.Blur.SOLID));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An opaque white fill whose shadow layer casts the offset shadow. The bitmap is drawn
        // over it, so only the shadow shows past the edges.
        shadowPaint.setColor(0xffffffff);
        shadowPaint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        sourceRect = new Rect();
        // The source is the whole bitmap, so it is stretched into the box without cropping.
        if (poster != null)
            sourceRect.set(0, 0, poster.getWidth(), poster.getHeight());
        destRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The poster size does not change the view's own measured size; it only places the box
        // inside it.
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        int left = 0;
        int right = selfWidth;
        int top = 0;
        int bottom = selfHeight;
        // Example: a measured 300 x 400 view with a 180 x 320 poster gives left 60, right 240, top
        // 40 and bottom 360. Along any axis where the view is not larger than the poster, the box
        // fills that axis instead.
        if (selfWidth > posterWidth) {
            left = (selfWidth - posterWidth) / 2;
            right = posterWidth + left;
        }
        if (selfHeight > posterHeight) {
            top = (selfHeight - posterHeight) / 2;
            bottom = posterHeight + top;
        }
        destRect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (poster != null) {
            // Glow first, then the shadowed white rectangle, then the bitmap, so each later layer
            // covers the center of the earlier one; with no poster, all three are skipped.
            canvas.drawRect(destRect, outerLightPaint);
            canvas.drawRect(destRect, shadowPaint);
            canvas.drawBitmap(poster, sourceRect, destRect, bitmapPaint);
        }
    }

    public float getLightBlurRadius() {
        return lightBlurRadius;
    }

    public void setLightBlurRadius(float lightBlurRadius) {
        this.lightBlurRadius = lightBlurRadius;
        // A BlurMaskFilter's radius is fixed when the filter is built, so a new filter replaces
        // the old one.
        outerLightPaint.setMaskFilter(new BlurMaskFilter(lightBlurRadius, BlurMaskFilter.Blur.SOLID));
        invalidate();
    }

    public int getOuterLightColor() {
        return outerLightColor;
    }

    public void setOuterLightColor(int outerLightColor) {
        this.outerLightColor = outerLightColor;
        outerLightPaint.setColor(outerLightColor);
        invalidate();
    }

    public float getShadowBlurRadius() {
        return shadowBlurRadius;
    }

    public void setShadowBlurRadius(float shadowBlurRadius) {
        this.shadowBlurRadius = shadowBlurRadius;
        // setShadowLayer takes all four values at once, so each shadow setter passes the current
        // values of the other three.
        shadowPaint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        shadowPaint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        shadowPaint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setShadowLayer(shadowBlurRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public int getPosterWidth() {
        return posterWidth;
    }

    public void setPosterWidth(int posterWidth) {
        this.posterWidth = posterWidth;
        // The draw box is worked out when the view is measured.
        requestLayout();
        invalidate();
    }

    public int getPosterHeight() {
        return posterHeight;
    }

    public void setPosterHeight(int posterHeight) {
        this.posterHeight = posterHeight;
        requestLayout();
        invalidate();
    }

    public Bitmap getPoster() {
        return poster;
    }

    public void setPosterBitmap(Bitmap poster) {
        this.poster = poster;
        if (poster != null) {
            sourceRect.set(0, 0, poster.getWidth(), poster.getHeight());
        } else {
            // With a null poster, onDraw draws nothing at all, including the glow and the shadow.
            sourceRect.set(0, 0, 0, 0);
        }
        invalidate();
    }

    public void setPosterResId(int posterResource) {
        // Ids of zero or below are ignored. If decoding throws or gives null, the poster is
        // cleared but no redraw is requested.
        if (posterResource > 0) {
            try {
                poster = BitmapFactory.decodeResource(getResources(), posterResource);
            } catch (Exception e) {
                poster = null;
                e.printStackTrace();
            }
            if (poster != null) {
                sourceRect.set(0, 0, poster.getWidth(), poster.getHeight());
                invalidate();
            }
        }
    }
}
