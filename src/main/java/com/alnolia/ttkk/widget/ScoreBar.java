package com.alnolia.ttkk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alnolia.ttkk.R;

import java.lang.reflect.Field;

/**
 * 进度数字显示控件
 * <p/>
 * 功能：
 * 无不定态的源
 * 绑定xml
 * 数字显示
 * <p/>
 * 可以自定义的属性：<br/>
 * {@link #setProgress(int)}：传入参数 progress：进度，取值范围为0~{@link #getMax()}<br/>
 * {@link #setBackgroundColor(int)}：中间圆的背景色<br/>
 * {@link #setScoreBarBgColor(int)}：环形进度条背景色<br/>
 * {@link #setScoreBarColor(int)}：环形进度条颜色<br/>
 * {@link #setScoreTextColor(int)}：进度数字文字颜色<br/>
 * {@link #setScoreBarStrokeWidth(float width)}：环形进度条线条宽度，单位：px<br/>
 * {@link #setScoreTextSizeBig(float scoreTextSizeBig)}：整数部分数字显示字号，单位：px<br/>
 * {@link #setScoreTextSizeSmall(float scoreTextSizeSmall)}：小数部分数字显示字号，单位：px<br/>
 */
public class ScoreBar extends ProgressBar {
    /**
     * ARGB color defaults, used by readAttributes when the XML leaves the matching ScoreBar
     * attribute unset.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = 0x00000000;
    public static final int DEFAULT_SCORE_BAR_BG_COLOR = 0x55333333;
    public static final int DEFAULT_SCORE_BAR_COLOR = 0x77777777;
    public static final int DEFAULT_SCORE_TEXT_COLOR = 0x77777777;

    /**
     * Fallback sizes in px, passed to TypedArray.getDimension when the attribute is absent.
     */
    private static final float DEFAULT_SCORE_BAR_STROKE_WIDTH = 10;
    private static final float DEFAULT_SCORE_TEXT_SIZE_BIG = 45;
    private static final float DEFAULT_SCORE_TEXT_SIZE_SMALL = 30;
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 270 is the top of the ring, where
     * every progress arc ends.
     */
    public static final int START_ANGLE = 270;

    private int backgroundColor;
    private int scoreBarBgColor;
    private int scoreBarColor;
    private int scoreTextColor;
    private float scoreBarStrokeWidth = DEFAULT_SCORE_BAR_STROKE_WIDTH;
    private float scoreTextSizeBig = 60;
    private float scoreTextSizeSmall = DEFAULT_SCORE_TEXT_SIZE_SMALL;

    /**
     * Geometry filled in by onMeasure and onSizeChanged; arcStart and arcSweep are filled in by
     * setProgress and read by drawProgressArcs.
     */
    private float radius;
    private float centerX;
    private float centerY;
    private int arcStart;
    private int arcSweep;
    private Paint backgroundPaint;
    private Paint scoreBarBgPaint;
    private Paint scoreBarPaint;
    private Paint textPaint;
    private RectF arcBounds;
    private Rect textBounds;

    /**
     * Without an AttributeSet, readAttributes supplies the declared defaults.
     */
    public ScoreBar(Context context) {
        super(context);
        readAttributes(context, null);
        initialize();
    }

    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initialize();
    }

    public ScoreBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initialize();
    }

    /**
     * Every constructor calls this before initialize, so the colors and widths are set before
     * initPaints copies them into the paints; the TypedArray is recycled once read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreBar);
        backgroundColor = typedArray.getColor(R.styleable.ScoreBar_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        scoreBarBgColor = typedArray.getColor(R.styleable.ScoreBar_scoreBarBgColor, DEFAULT_SCORE_BAR_BG_COLOR);
        scoreBarColor = typedArray.getColor(R.styleable.ScoreBar_scoreBarColor, DEFAULT_SCORE_BAR_COLOR);
        scoreTextColor = typedArray.getColor(R.styleable.ScoreBar_scoreTextColor, DEFAULT_SCORE_TEXT_COLOR);
        scoreBarStrokeWidth = typedArray.getDimension(R.styleable.ScoreBar_scoreBarStrokeWidth, DEFAULT_SCORE_BAR_STROKE_WIDTH);
        scoreTextSizeBig = typedArray.getDimension(R.styleable.ScoreBar_scoreTextSizeBig, DEFAULT_SCORE_TEXT_SIZE_BIG);
        scoreTextSizeSmall = typedArray.getDimension(R.styleable.ScoreBar_scoreTextSizeSmall, DEFAULT_SCORE_TEXT_SIZE_SMALL);
        typedArray.recycle();
    }

    /**
     * Must run after readAttributes, since initPaints takes its colors and stroke widths from the
     * fields that call sets.
     */
    private void initialize() {
        initPaints();
        arcBounds = new RectF();
        textBounds = new Rect();
        disableIndeterminate();
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        scoreBarBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scoreBarBgPaint.setStyle(Paint.Style.STROKE);
        scoreBarBgPaint.setColor(scoreBarBgColor);
        scoreBarBgPaint.setStrokeWidth(scoreBarStrokeWidth);

        scoreBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scoreBarPaint.setStyle(Paint.Style.STROKE);
        scoreBarPaint.setColor(scoreBarColor);
        scoreBarPaint.setStrokeWidth(scoreBarStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(scoreTextColor);
    }

    // Forces ProgressBar out of indeterminate mode via reflection
    private void disableIndeterminate() {
        try {
            Field mOnlyIndeterminateField = ProgressBar.class.getDeclaredField("mOnlyIndeterminate");
            mOnlyIndeterminateField.setAccessible(true);
            mOnlyIndeterminateField.set(this, false);

            Field mIndeterminateField = ProgressBar.class.getDeclaredField("mIndeterminate");
            mIndeterminateField.setAccessible(true);
            mIndeterminateField.set(this, false);

            Field mCurrentDrawableField = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            mCurrentDrawableField.setAccessible(true);
            mCurrentDrawableField.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int startX = 0;
        int startY = 0;
        int smallRadius;
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        smallRadius = viewWidth / 2;
        if (viewWidth > viewHeight) {
            smallRadius = viewHeight / 2;
        }
        radius = smallRadius - scoreBarStrokeWidth / 2;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        arcBounds.set(startX + centerX - radius,
                startY + centerY - radius,
                startX + centerX + radius,
                startY + centerY + radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = Math.min(w / 2 - scoreBarStrokeWidth / 2, h / 2 - scoreBarStrokeWidth / 2);
        centerX = w / 2;
        centerY = h / 2;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgressArcs(canvas);
        drawScoreText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // Skips drawing while radius is not positive, which happens before any measurement or when
        // the stroke is as wide as the view's smaller side.
        if (radius > 0) {
            // A full 360 sweep with useCenter true fills the whole disc.
            canvas.drawArc(arcBounds, 0, 360, true, backgroundPaint);
        }
    }

    private void drawProgressArcs(Canvas canvas) {
        if (radius > 0) {
            // The full track is drawn first so the progress arc covers it; for max 100 and
            // progress 25 the arc runs from 180 clockwise through 90 degrees to the top.
            canvas.drawArc(arcBounds, 0, 360, false, scoreBarBgPaint);
            canvas.drawArc(arcBounds, arcStart, arcSweep, false, scoreBarPaint);
        }
    }

    private void drawScoreText(Canvas canvas) {
        // The percentage is split into its tens and units digits and shown as "tens.units"; with
        // progress 37 and max 50, 3700 / 50 is 74, so the text reads "7.4", and full progress
        // gives "10.0".
        int first = (int) (getProgress() * 100 / getMax() / 10);
        int second = getProgress() * 100 / getMax() % 10;
        String firstStr = "" + first;
        String secondStr = "" + second;

        textPaint.setColor(scoreTextColor);

        textPaint.setTextSize(scoreTextSizeBig);
        textPaint.getTextBounds(firstStr, 0, firstStr.length(), textBounds);
        int firstWidth = textBounds.width();
        // The baseline sits half the integer part's bounds height below the center, so the large
        // digits are vertically centered.
        float startY = centerY + textBounds.height() / 2;

        // The point is measured and drawn at the mean of the big and small sizes.
        textPaint.setTextSize((scoreTextSizeBig + scoreTextSizeSmall) / 2);
        textPaint.getTextBounds(".", 0, ".".length(), textBounds);
        int pointWidth = textBounds.width();

        textPaint.setTextSize(scoreTextSizeSmall);
        textPaint.getTextBounds(secondStr, 0, secondStr.length(), textBounds);
        int secondWidth = textBounds.width();

        // The layout is integer part, a gap of one point width, the point, another gap of one
        // point width, then the decimal digit, so the point width is counted three times.
        int contentWidth = firstWidth + secondWidth + pointWidth * 3;

        float startX;
        // textPaint still holds the small size from measuring, so each drawText first restores the
        // size it was measured with.
        textPaint.setTextSize(scoreTextSizeBig);
        // Centers contentWidth on centerX, then moves left by a further half point width.
        startX = centerX - contentWidth / 2 - pointWidth / 2;
        canvas.drawText(firstStr, startX, startY, textPaint);

        startX = startX + firstWidth + pointWidth;
        textPaint.setTextSize((scoreTextSizeBig + scoreTextSizeSmall) / 2);
        canvas.drawText(".", startX, startY, textPaint);

        startX = startX + pointWidth * 2;
        textPaint.setTextSize(scoreTextSizeSmall);
        canvas.drawText(secondStr, startX, startY, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        arcSweep = progress * 360 / getMax();
        arcStart = START_ANGLE - arcSweep;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (backgroundPaint != null) {
            backgroundPaint.setColor(backgroundColor);
        }
        invalidate();
    }

    public void setScoreBarBgColor(int scoreBarBgColor) {
        this.scoreBarBgColor = scoreBarBgColor;
        if (scoreBarBgPaint != null) {
            scoreBarBgPaint.setColor(scoreBarBgColor);
        }
        invalidate();
    }

    public void setScoreBarColor(int scoreBarColor) {
        this.scoreBarColor = scoreBarColor;
        if (scoreBarPaint != null) {
            scoreBarPaint.setColor(scoreBarColor);
        }
        invalidate();
    }

    /**
     * textPaint's color is reset from this field on every drawScoreText, so no paint update is
     * needed here.
     */
    public void setScoreTextColor(int scoreTextColor) {
        this.scoreTextColor = scoreTextColor;
        invalidate();
    }

    /**
     * Only the paints change here; radius and arcBounds keep their old values until the next
     * onMeasure or onSizeChanged.
     */
    public void setScoreBarStrokeWidth(float scoreBarStrokeWidth) {
        this.scoreBarStrokeWidth = scoreBarStrokeWidth;
        if (scoreBarBgPaint != null && scoreBarPaint != null) {
            scoreBarBgPaint.setStrokeWidth(scoreBarStrokeWidth);
            scoreBarPaint.setStrokeWidth(scoreBarStrokeWidth);
        }
        invalidate();
    }

    /**
     * Both text sizes are applied to textPaint on each draw, so storing the value and invalidating
     * is enough.
     */
    public void setScoreTextSizeBig(float scoreTextSizeBig) {
        this.scoreTextSizeBig = scoreTextSizeBig;
        invalidate();
    }

    public void setScoreTextSizeSmall(float scoreTextSizeSmall) {
        this.scoreTextSizeSmall = scoreTextSizeSmall;
        invalidate();
    }

    /**
     * Returns the color kept for the inner disc's paint, not the View's background drawable.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getScoreBarBgColor() {
        return scoreBarBgColor;
    }

    public int getScoreBarColor() {
        return scoreBarColor;
    }

    public int getScoreTextColor() {
        return scoreTextColor;
    }

    public float getScoreBarStrokeWidth() {
        return scoreBarStrokeWidth;
    }

    public float getScoreTextSizeBig() {
        return scoreTextSizeBig;
    }

    public float getScoreTextSizeSmall() {
        return scoreTextSizeSmall;
    }
}
