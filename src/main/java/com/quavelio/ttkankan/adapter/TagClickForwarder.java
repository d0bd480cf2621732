/*
 * Forwards a tag tap from DetailPageTagLayout to the TagAdapter's listener, read at tap time, so a
 * listener set after binding still gets it; nothing happens while it is null.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.view.DetailPageTagLayout;

class TagClickForwarder implements DetailPageTagLayout.OnTagClickListener {
    final TagAdapter adapter;

    TagClickForwarder(TagAdapter tagAdapter) {
        this.adapter = tagAdapter;
    }

    @Override
    public void onTagClick(View v, TagInfo bean) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onTagClick(v, bean);
        }
    }
}
