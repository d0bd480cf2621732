/*
 * Draws a round loading indicator: a translucent filled disc, an optional ring in the progress
 * colour, and a pie wedge that grows clockwise from the top as progress goes from 0 to 1.
 * setProgress turns the fraction into degrees and posts a redraw, while the colour setters only
 * store values for the next draw.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带有圆形背景的View
 */
public class CircleLoadingView extends View {
    private Paint paint;
    private RectF arcRect;
    private int progressColor = 0xFFFFFFFF;
    private int backgroundColor = 0x1A000000;
    private float sweepAngle = 0;

    private int strokeWidth = 2;
    private boolean showStroke = true;

    public CircleLoadingView(Context context) {
        super(context);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // Half the smaller side, less the stroke width so the ring stays inside the view: a 100 by
        // 80 view gives 40 - 2 = 38.
        int radius = (width > height) ? centerY : centerX;
        radius -= strokeWidth;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (showStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(progressColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        // At zero progress only the disc and the ring are drawn.
        if (sweepAngle == 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // useCenter true makes a filled wedge, and 270 is the top of the circle in Canvas angles.
        canvas.drawArc(arcRect, 270, sweepAngle, true, paint);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Only stores the disc colour; super is not called, so the view's own background is not
     * changed.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Clamps to 0..1 and maps to degrees, so 0.25 gives a 90-degree wedge. postInvalidate lets
     * this be called from a non-UI thread.
     */
    public void setProgress(float percent) {
        if (percent > 1) {
            percent = 1;
        }
        if (percent < 0) {
            percent = 0;
        }
        sweepAngle = percent * 360;
        postInvalidate();
    }
}
