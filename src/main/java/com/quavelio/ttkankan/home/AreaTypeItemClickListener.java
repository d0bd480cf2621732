/*
 * Applies the area filter picked from a tag row on the category page. It resets paging, highlights
 * and scrolls to the tapped tag, stores the tag's text under "areaType" and reloads the videos.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.adapter.FilterTagAdapter;

import java.util.List;

class AreaTypeItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryMoreActivity activity;

	final FilterTagAdapter adapter;

	final List<String> items;

	AreaTypeItemClickListener(CategoryMoreActivity activity,
                                     FilterTagAdapter adapter,
                                     List<String> items) {
		this.activity = activity;
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
		// Paging goes back to page 1 before the reload, because a new filter changes the result
		// set; older pages no longer match.
		activity.pageIndex = 1;
		adapter.setSelectedPosition(position);
		activity.areaList.scrollToOffset(activity.getIndicatorOffset(view));
		// The position indexes items, so items must line up with the adapter's rows. The order,
		// style and year rows use their own keys.
		activity.filterParams
				.put("areaType", items.get(position));
		activity.reloadVideos();
	}
}
