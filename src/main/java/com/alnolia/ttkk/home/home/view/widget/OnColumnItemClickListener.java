/*
 * Lets a column view report taps back, with type and position meaning what that column defines.
 */
package com.alnolia.ttkk.home.home.view.widget;

/**
 * Told about a tap inside a home column view. Each column documents its own meaning of type;
 * position is the index of the tapped content entry, or a fixed value for header and "more" taps.
 */
public interface OnColumnItemClickListener {
    void onItemClick(int type, int position);
}
