/*
 * Wraps a watermark logo whose show and hide only change this layout's visibility. The logo is
 * looked up after XML inflation, so it stays null when the view is built in code.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.app.AppResources;

public class KankanWatermarkView extends RelativeLayout {
    
    private ImageView logo;

    public KankanWatermarkView(Context context) {
        super(context);
    }

    public KankanWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KankanWatermarkView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Needs the inflated children, which is why it runs from onFinishInflate and not from a
     * constructor.
     */
    private void bindViews() {
        logo = (ImageView) findViewById(AppResources.id.watermark_logo);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
    
    /**
     * 显示水印
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏水印
     */
    public void hide() {
        // Only a VISIBLE view is hidden, so an INVISIBLE one stays INVISIBLE rather than becoming
        // GONE.
        if (getVisibility() == VISIBLE) {
            // GONE, not INVISIBLE, so the watermark gives up its space in the parent while hidden.
            setVisibility(View.GONE);
        }
    }
}
