/*
 * Passes a tapped tag and its view from the adapter to the fragment's praiseTag without change.
 * The fragment then posts the event and sends the praise request.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.quavelio.ttkankan.adapter.TagAdapter;
import com.quavelio.ttkankan.player.data.TagInfo;

class TagItemClickListener implements TagAdapter.OnTagClickListener {

    final VideoTagFragment fragment;

    TagItemClickListener(VideoTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(View view, TagInfo tag) {
        this.fragment.praiseTag(view, tag);
    }
}
