/*
 * Reports a click on a hot tag to the layout's listener with this tag's TagInfo and the clicked
 * view, then bounces that view; with no listener set, nothing happens.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;

class XCHotTagClickListener implements View.OnClickListener {
    final XCHotTagLayout layout;
    final TagInfo info;

    XCHotTagClickListener(XCHotTagLayout layout, TagInfo info) {
        this.layout = layout;
        this.info = info;
    }

    @Override
    public void onClick(final View view) {
        if (layout.tagClickListener != null) {
            layout.tagClickListener.onTagClick(view, info);
            layout.animateBounce(view);
        }
    }
}
