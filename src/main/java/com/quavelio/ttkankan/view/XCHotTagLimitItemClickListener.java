/*
 * Looks up the tag by index in the stored list at click time, so changes to that list change which
 * tag is reported. Elements must be TagInfo and the index in range. The bounce runs even with no
 * listener set.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;

class XCHotTagLimitItemClickListener implements View.OnClickListener {
    final XCHotTagLimitRowsLayout layout;
    final View view;
    final ArrayList tags;
    final int index;

    XCHotTagLimitItemClickListener(XCHotTagLimitRowsLayout layout, View view, ArrayList tags, int index) {
        this.layout = layout;
        this.view = view;
        this.tags = tags;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (layout.tagClickListener != null) {
            layout.tagClickListener.onTagClick(view, (TagInfo) tags.get(index));
        }
        layout.animateBounce(view);
    }
}
