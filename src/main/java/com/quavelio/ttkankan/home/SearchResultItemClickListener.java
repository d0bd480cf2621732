/*
 * Opens the detail screen for a tapped search result.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.player.data.VideoInfo;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	
	SearchResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	final SearchResultActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside 0 to count-1 are ignored, so get(position) cannot go out of bounds.
		if (position >= 0 && position < activity.adapter.getCount()) {
			VideoInfo videoInfo = activity.adapter.getItems().get(position);
			VideoDetailContentActivity.launch(activity, videoInfo);
		}
	}
}
