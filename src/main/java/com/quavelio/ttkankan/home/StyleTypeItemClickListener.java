/*
 * Applies the style filter picked from a tag row on the category page. It resets paging,
 * highlights the tapped tag, scrolls the style row to it, stores its text under "styleType" and
 * reloads the videos.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.adapter.FilterTagAdapter;

import java.util.List;

class StyleTypeItemClickListener
        implements AdapterView.OnItemClickListener {

	final CategoryMoreActivity activity;

	final FilterTagAdapter adapter;

	final List<String> items;

	StyleTypeItemClickListener(CategoryMoreActivity activity,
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
		// Reset to page 1 before the reload, since the filtered result starts over. The other
		// three filter keys stay as they were.
		activity.pageIndex = 1;
		adapter.setSelectedPosition(position);
		activity.styleList.scrollToOffset(activity.getIndicatorOffset(view));
		activity.filterParams
				.put("styleType", items.get(position));
		activity.reloadVideos();
	}
}
