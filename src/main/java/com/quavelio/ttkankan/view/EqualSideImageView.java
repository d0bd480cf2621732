/*
 * Provides an ImageView that always measures as a square by passing one measure spec as both width
 * and height to ImageView's own measurement.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p/>
 * 每次完成同步大小的imageView
 */
public class EqualSideImageView extends ImageView {
    public EqualSideImageView(Context context) {
        super(context);
    }

    public EqualSideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualSideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //谁小就按照谁进行测量
        if (widthMeasureSpecSize < heightMeasureSpecSize) {
            if (widthMeasureMode != MeasureSpec.AT_MOST
                    && widthMeasureMode != MeasureSpec.EXACTLY) {
               widthMeasureSpec = heightMeasureSpec;
            }
        } else {
            if (heightMeasureMode == MeasureSpec.AT_MOST
                    || heightMeasureMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = heightMeasureSpec;
            }
        }

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
