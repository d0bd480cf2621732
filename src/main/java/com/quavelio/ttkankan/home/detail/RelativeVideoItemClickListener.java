/*
 * Opens the tapped related video's detail screen; the click position indexes the adapter's items
 * directly, since this fragment's list has no header view.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.player.data.VideoInfo;

class RelativeVideoItemClickListener implements AdapterView.OnItemClickListener {
    final SeriesRelativeVideosFragment fragment;

    RelativeVideoItemClickListener(SeriesRelativeVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.jumpToDetail(fragment.adapter.getItems().get(position));
    }
}
