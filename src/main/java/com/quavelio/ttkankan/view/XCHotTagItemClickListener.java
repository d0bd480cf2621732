/*
 * Reports a click to the layout's listener with the stored view and TagInfo, rather than the view
 * passed in, then bounces the stored view. With no listener set, nothing happens.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;

class XCHotTagItemClickListener implements View.OnClickListener {
    final XCHotTagLayout layout;
    final View view;
    final TagInfo info;

    XCHotTagItemClickListener(XCHotTagLayout layout, View view, TagInfo info) {
        this.layout = layout;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(final View v) {
        if (layout.tagClickListener != null) {
            layout.tagClickListener.onTagClick(view, info);
            layout.animateBounce(view);
        }
    }
}
