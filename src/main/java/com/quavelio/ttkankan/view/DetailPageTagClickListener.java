/*
 * Bound to one tag view and its TagInfo. A click reports both to the layout's listener and then
 * plays the pop animation on that stored view; with no listener set, nothing happens.
 */
package com.quavelio.ttkankan.view;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;

class DetailPageTagClickListener implements View.OnClickListener {
    final DetailPageTagLayout layout;
    final View view;
    final TagInfo info;

    DetailPageTagClickListener(DetailPageTagLayout layout, View view, TagInfo info) {
        this.layout = layout;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onTagClick(view, info);
            layout.playPopAnimation(view);
        }
    }
}
