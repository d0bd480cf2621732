/*
 * Draws a solid bar from the left whose width moves linearly from startProgress to targetProgress,
 * in percent of the view width, over duration milliseconds after start(). onDraw computes the
 * width from the wall-clock time left and invalidates itself until that time runs out, so redraws
 * alone drive the animation.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动增长的进度条，在设定时长内从起始进度绘制到目标进度
 * 
 */
public class XCAutoIncreaseProgressBar extends View {
    private static final int MAX_PROGRESS = 100;
    private static final int DEFAULT_DURATION = 300;
    private Paint paint;
    private Rect rect;
    private int barColor;
    private long startTime;
    private boolean running;
    private long duration;
    private int startProgress;
    private int targetProgress;
    private long lastDrawTime;

    public XCAutoIncreaseProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public XCAutoIncreaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        barColor = 0xFFFF5454;
        startProgress = 0;
        rect = new Rect();
        paint = new Paint();
        paint.setColor(barColor);
    }

    /**
     * Compared against System.currentTimeMillis, so it is in milliseconds; set it before start().
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTargetProgress(int targetProgress) {
        // Values outside 0..100 are ignored and the previous value is kept; the start setter below
        // behaves the same way.
        if (targetProgress >= 0 && targetProgress <= MAX_PROGRESS)
            this.targetProgress = targetProgress;
    }

    public void setStartProgress(int startProgress) {
        if (startProgress >= 0 && startProgress <= MAX_PROGRESS)
            this.startProgress = startProgress;
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress;
        // Nothing is drawn when stopped or when the start is not below the target, so stop()
        // blanks the bar on its next redraw.
        if (startProgress < targetProgress && running) {
            int width = getWidth();
            int height = getHeight();
            long now = System.currentTimeMillis();
            // Milliseconds left. This goes negative once time is up and is clamped to 0 below, so
            // the bar stops exactly at the target.
            long remain = startTime + duration - now;
            // Start 20, target 80, duration 300 and 150 ms left give 80 - 60 * 0.5 = 50 percent,
            // which on a 400 px wide view becomes 200 px.
            progress = (int) (targetProgress - (targetProgress - startProgress)
                    * Math.max(remain, 0) * 1.0f / duration);
            progress = width * progress / 100;
            rect.set(0, 0, progress, height);
            canvas.drawRect(rect, paint);
            lastDrawTime = now;
            // The last frame, drawn with remain at 0 or less, requests no further frame.
            if (remain > 0) {
                invalidate();
            }
        }
    }
}
