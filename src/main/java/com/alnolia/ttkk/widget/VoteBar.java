/*
 * Draws a vote count as a rounded bar anchored to the right edge and growing leftward, with the
 * number printed just left of the bar. Values come from XML attributes, progress is clamped to
 * max, and both are mirrored into the base ProgressBar. onMeasure fixes the height and caches
 * centerY, rightX and the text width that onDraw reads. drawText positions the number from the
 * rectangle drawBar has just set, so the two must run in that order.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alnolia.ttkk.R;

import java.lang.reflect.Field;

/**
 * 赞的总数
 * 
 */
public class VoteBar extends ProgressBar {

    private static final float DEFAULT_RADIUS = 5;
    private static final float DEFAULT_BAR_HEIGHT = 10;
    private static final int DEFAULT_BAR_COLOR = Color.GRAY;
    private static final float DEFAULT_TEXT_SIZE = 25;
    private static final int DEFAULT_TEXT_COLOR = Color.GRAY;
    private static final float DEFAULT_TEXT_GAP = 10;
    private static final float DEFAULT_PADDING = 10;

    private int max, progress;
    private float centerY, rightX;

    private float barWidth, cornerRadius, barHeight;
    private float textWidth, textHeight, textDescent, textSize;
    private float textGap, padding;

    private int barColor, textColor;

    private Paint barPaint, textPaint;
    private RectF barRect;

    public VoteBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    public VoteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * No attributes are read here, so max, progress, sizes and colours stay at Java's zero
     * defaults until setMax and setProgress are called.
     */
    public VoteBar(Context context) {
        super(context);
        initPaints();
    }

    // 初始化从xml中配置的一些属性信息
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoteBar);

        if (typedArray != null) {
            max = typedArray.getInt(R.styleable.VoteBar_voteMax, 0);
            progress = typedArray.getInt(R.styleable.VoteBar_voteProgress, 0);
            cornerRadius = typedArray.getDimension(R.styleable.VoteBar_voteCornerRadius, DEFAULT_RADIUS);
            barHeight = typedArray.getDimension(R.styleable.VoteBar_voteBarHeight, DEFAULT_BAR_HEIGHT);
            barColor = typedArray.getColor(R.styleable.VoteBar_voteBarColor, DEFAULT_BAR_COLOR);
            textSize = typedArray.getDimension(R.styleable.VoteBar_voteTextSize, DEFAULT_TEXT_SIZE);
            textColor = typedArray.getColor(R.styleable.VoteBar_voteTextColor, DEFAULT_TEXT_COLOR);
            textGap = typedArray.getDimension(R.styleable.VoteBar_voteTextGap, DEFAULT_TEXT_GAP);
            padding = typedArray.getDimension(R.styleable.VoteBar_votePadding, DEFAULT_PADDING);
            // XML progress is clamped to max, so voteProgress 120 with voteMax 100 is stored as
            // 100.
            if (progress > max)
                progress = max;
            typedArray.recycle();
        }
    }

    // 初始化画笔和计算一些坐标
    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        barRect = new RectF();

        // 计算出文字的高度和属性信息
        textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        textDescent = textPaint.getFontMetrics().descent;

        // 把控件设置为非动画
        disableIndeterminate();

        // The base class receives the range only when max is positive, and the progress only when
        // it is positive too.
        if (max > 0) {
            super.setMax(max);
            if (progress > 0) {
                super.setProgress(progress);
            }
        }
    }
    
    /**
     * Sets ProgressBar's private indeterminate flags to false and its current drawable to null. If
     * a field is missing or inaccessible, the stack trace is printed and construction carries on.
     */
    private void disableIndeterminate() {
        try {
            Field field = ProgressBar.class.getDeclaredField("mOnlyIndeterminate");
            field.setAccessible(true);
            field.set(this, false);

            field = ProgressBar.class.getDeclaredField("mIndeterminate");
            field.setAccessible(true);
            field.set(this, false);

            field = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 对控件进行布局
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height is the taller of text and bar plus padding on both sides. Under AT_MOST
        // or UNSPECIFIED, the height is forced to that plus view padding and two text gaps:
        // textHeight 30, barHeight 10, padding 10, no view padding and textGap 10 give 70px.
        float h = Math.max(textHeight, barHeight) + padding * 2;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h + getPaddingTop() + getPaddingBottom() + textGap * 2), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        centerY = getMeasuredHeight() / 2;
        rightX = getMeasuredWidth() - getPaddingRight() - padding;
        textWidth = textPaint.measureText(progress + "");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawText(canvas);
    }

    // 绘制进度条
    private void drawBar(Canvas canvas) {
        if (max > 0) {
            // The bar spans from rightX back to the space kept for the number, gap and padding.
            // With rightX 500, no left padding, textWidth 40, textGap 10 and padding 10, barWidth
            // is 440, and progress 25 of 100 gives a 110px bar from 390 to 500.
            barWidth = rightX - (getPaddingLeft() + textWidth + textGap + padding);
            float progressWidth = barWidth * progress / max;
            float l = rightX;
            float t = centerY - barHeight / 2;
            float b = barHeight + t;
            barRect.set(l - progressWidth, t, l, b);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
        }
    }

    // 绘制进度
    private void drawText(Canvas canvas) {
        // The number ends textGap left of the bar, so in that example it starts at 340. When max
        // is not positive, barRect keeps its last bounds.
        float x = barRect.left - textGap - textWidth;
        // Moving down by half the line height and back up by the descent centres the text box
        // vertically on centerY.
        float y = centerY + textHeight / 2 - textDescent;
        canvas.drawText(progress + "", x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress > max ? max : progress;
        // textPaint is null if this runs before initPaints, as it can while the base constructor
        // is still running.
        if (textPaint != null) {
            textWidth = textPaint.measureText(this.progress + "");
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // A stored progress above the new max is not clamped here; only the next setProgress
        // applies the new max.
        this.max = max;
    }

}
