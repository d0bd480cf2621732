/*
 * Three switches for the dividers above the narrate, actor and trailer lists; true shows a divider
 * and false hides it.
 */
package com.alnolia.ttkk.video.introduce.view;

/**
 * A movie page holding the related lists, told whether each list has content so it can show the
 * divider above it.
 */
public interface IntroduceView {

    void showNarrateDivider(boolean show);

    void showActorDivider(boolean show);

    void showTrailerDivider(boolean show);
}
