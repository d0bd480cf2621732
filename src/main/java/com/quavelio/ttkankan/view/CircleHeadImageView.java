/*
 * Draws its image clipped to a circle, optionally with a border ring, an outer ring and a progress
 * arc on top. onDraw works in an offscreen layer. It first paints an opaque white disc, then takes
 * the Paint a BitmapDrawable draws with (found by reflection in getBitmapPaint) and gives it a
 * SRC_IN transfer mode. The bitmap that ImageView then draws keeps only the pixels over the disc.
 * Rings are stroked after the image and the layer is restored last; ring options come from XML
 * attributes or the setters.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;

import java.lang.reflect.Field;

public class CircleHeadImageView extends ImageView {
    /**
     * When true, onDraw puts SRC_IN on the bitmap's Paint so the image is clipped to the circle.
     */
    private boolean useXfermode = true;
    private Paint paint;

    private int radius;

    public void setUseXfermode(boolean useXfermode) {
        this.useXfermode = useXfermode;
    }

    private Paint bitmapPaint;

    public CircleHeadImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(attrs);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private boolean showBorder;
    private int borderColor;
    private int borderWidth;

    private boolean showProgress;
    private int progressColor;

    private int outerBorderColor;
    private int outerBorderWidth;
    private boolean showOuterBorder;

    private PorterDuffXfermode xfermode;

    /**
     * Attribute indexes 0 to 7 follow the circleHeadImageViewAttrs styleable order, and the
     * dimension defaults of 6 are in pixels. Without attrs, colours and widths stay 0 and every
     * show flag stays false.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.circleHeadImageViewAttrs);
            borderColor = ta.getColor(0, Color.WHITE);
            borderWidth = (int) ta.getDimension(1, 6);
            showBorder = ta.getBoolean(2, false);
            outerBorderColor = ta.getColor(3,
                    ResourceUtil.getColorById(R.color.com_bg_th));
            outerBorderWidth = (int) ta.getDimension(4, 6);
            showOuterBorder = ta.getBoolean(5, false);
            showProgress = ta.getBoolean(6, false);
            progressColor = ta.getColor(7, Color.RED);
            ta.recycle();
        }
        // One Paint serves the disc, both rings and the arc; its style, colour and stroke width
        // are reset before each use.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer is what makes SRC_IN work: the white disc is the only destination
        // content in it, so bitmap pixels outside the disc are dropped before the layer is
        // composited back.
        int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The radius comes from the width alone while the centre uses both dimensions, so the
        // circle fits a square view; a 100-pixel-wide view gets radius 50.
        radius = getWidth() / 2;

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;


        // This opaque disc is the mask for the SRC_IN pass that follows.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);

        // Called for its side effect of refreshing the bitmapPaint field; the return value is not
        // needed here.
        getBitmapPaint();

        // When no Paint was found the bitmap is drawn with its normal mode and is not clipped to
        // the disc.
        if (useXfermode && bitmapPaint != null) {
            bitmapPaint.setXfermode(xfermode);
        }

        //绘制Bitmap
        super .onDraw(canvas);

        // The outer ring and the progress arc are drawn only inside this branch, so both need
        // showBorder.
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);

            if (showOuterBorder) {
                paint.setColor(outerBorderColor);
                paint.setStrokeWidth(outerBorderWidth);

                // The outer ring is centred at the radius less half of both widths combined:
                // radius 50 with both widths 6 puts it at 44, inside the border ring centred at
                // 47.
                int outerRadius = (outerBorderWidth + borderWidth) / 2;
                canvas.drawCircle(cx, cy, radius - outerRadius, paint);
            }

            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);

            // Inset by half the stroke so the ring's outer edge lands on the view's edge: radius
            // 50 and width 6 give 47. borderWidth / 2 is integer division, so odd widths round
            // down.
            float borderRadius = radius - borderWidth / 2;
            canvas.drawCircle(cx, cy, borderRadius, paint);

            if (showProgress) {
                paint.setColor(progressColor);
                paint.setStrokeWidth(borderWidth);

                // The arc bounds are built once, on the first draw with progress, from the border
                // radius at that moment, and are reused after that.
                if (progressRect == null) {
                    progressRect = new RectF(cx - borderRadius, cy - borderRadius, cx + borderRadius, cy + borderRadius);
                }

                drawProgressArc(canvas, progressRect, paint, progress);
            }
        }

        //恢复画布
        canvas.restoreToCount(layerID);
    }

    private Drawable lastDrawable;
    private RectF progressRect;

    /**
     * Progress is in degrees, 0 to 360. The arc ends at the top of the circle, which is 270 in
     * Canvas angles (0 points right, angles grow clockwise), and grows anticlockwise from there. A
     * progress of 0 draws nothing.
     */
    private void drawProgressArc(Canvas canvas, RectF rect, Paint paint, int progress) {
        if (progress != 0) {
            // Up to 270 one arc is enough: progress 90 starts at 180, the left side, and sweeps 90
            // degrees clockwise to the top.
            if (progress <= 270) {
                canvas.drawArc(rect, 270 - progress, progress, false, paint);
            } else {
                canvas.drawArc(rect, 0, 270, false, paint);
                canvas.drawArc(rect, 270 + 360 - progress, progress - 270, false, paint);
            }
        }
    }

    private int progress;

    /**
     * Clamps to 0..360 and switches on both showBorder and showProgress, since the arc is drawn
     * only inside the border branch of onDraw. No redraw is requested here.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        if (this.progress > 360) {
            this.progress = 360;
        } else if (this.progress < 0) {
            this.progress = 0;
        }

        this.showProgress = true;
        this.showBorder = true;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Reads the private mPaint field of BitmapDrawable's nested BitmapState class through
     * reflection, taken from the drawable's constant state. The result is cached per drawable
     * instance: the lookup runs again only when getDrawable() returns a different object or no
     * paint was found yet. A null drawable returns null and leaves the cached field alone.
     */
    private Paint getBitmapPaint() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        } else if (lastDrawable == drawable && bitmapPaint != null) {
            return bitmapPaint;
        } else {
            lastDrawable = drawable;
            // The nested class is matched by its full binary name; if it is not found, bitmapPaint
            // keeps its previous value.
            Class<?>[] declaredClasses = BitmapDrawable.class.getDeclaredClasses();
            Class<?> bitmapStateClass = null;
            for (Class<?> c : declaredClasses) {
                if (c.getName().equals("android.graphics.drawable.BitmapDrawable$BitmapState")) {
                    bitmapStateClass = c;
                }
            }
            if (bitmapStateClass != null) {
                try {
                    Field paintField = bitmapStateClass.getDeclaredField("mPaint");
                    paintField.setAccessible(true);
                    // The cast assumes the current drawable is a BitmapDrawable; reflection errors
                    // are only printed, which leaves bitmapPaint as it was.
                    bitmapPaint = (Paint) paintField
                            .get(((BitmapDrawable) drawable)
                                    .getConstantState());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            return bitmapPaint;
        }
    }
}
