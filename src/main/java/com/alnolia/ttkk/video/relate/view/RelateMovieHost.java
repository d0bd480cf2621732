/*
 * Two switches for the dividers above the related movie and related video sections; true shows a
 * divider and false hides it.
 */
package com.alnolia.ttkk.video.relate.view;

/**
 * A page holding the related movie and related video sections, told whether each has content so
 * it can show the divider above it.
 */
public interface RelateMovieHost {

    void setDividerRelateMovieVisible(boolean show);

    void setDividerRelateVideoVisible(boolean show);
}
