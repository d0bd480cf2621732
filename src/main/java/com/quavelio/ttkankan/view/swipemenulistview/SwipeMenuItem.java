/*
 * Plain holder of one button's look and width. SwipeMenuLayout reads these values when it builds
 * the button views.
 */
package com.quavelio.ttkankan.view.swipemenulistview;

import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title and/or an icon on a background, with a fixed width.
 */
public class SwipeMenuItem {

    private String title;
    /**
     * The value 0 keeps the TextView's default color, because SwipeMenuLayout applies only
     * non-zero colors.
     */
    private int titleColor;
    /**
     * Applied only when above 0.
     */
    private int titleSize;
    private Drawable icon;
    private Drawable background;
    /**
     * Button width. The menu's total width, which is how far a row can slide open, is the sum of
     * these widths.
     */
    private int width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** in sp */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** in px */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
