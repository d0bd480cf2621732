/*
 * Stacks exactly two children vertically and forces its own height and theirs from a screen
 * measurement, making the layout taller than that measurement so XCDrawerLayout can scroll it.
 * MARGIN_PX, 108 dp in pixels, is shared with XCDrawerLayout, which subtracts it from the height
 * to get its maxScroll.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DimenUtils;

public class XCDrawerLinearLayout extends LinearLayout {

    private final int expectedChildCount = 2;
    protected static final int MARGIN_PX = DimenUtils.dipToPx(AppContext.getContext(), 108f);
    private int widthOffset;
    private View firstChild;
    private View secondChild;
    private int screenWidth;

    public XCDrawerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientation();
    }

    public XCDrawerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public XCDrawerLinearLayout(Context context) {
        super(context);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // screenWidth is filled from DeviceInfoUtil.getScreenHeight once, on the first measure,
        // and reused afterward.
        if (0 == screenWidth) {
            screenWidth = DeviceInfoUtil.getScreenHeight(getContext());
            widthOffset = screenWidth - MARGIN_PX;
        }
        // Own height is that value plus itself minus the margin: a value of 1920 with a 324 px
        // margin gives 1596 for widthOffset and 3516 in total.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.abs(screenWidth + widthOffset), MeasureSpec.EXACTLY));

        // Any other child count logs an error and skips measuring the children, after this
        // layout's own size is already set.
        if (getChildCount() != expectedChildCount) {
            Logger2.error("View", "Exception child count err");
            return;
        }

        // Children are re-measured only under an exact width. The first gets widthOffset as its
        // height and the second the full screen value: 1596 and 1920 in the example above.
        if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
            firstChild = getChildAt(0);
            secondChild = getChildAt(1);
            firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.abs(widthOffset), MeasureSpec.EXACTLY));
            secondChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.abs(screenWidth), MeasureSpec.EXACTLY));
        }
    }
}
