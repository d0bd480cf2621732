package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.adapter.FilterTagAdapter;

import java.util.List;

class OrderTypeItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryMoreActivity activity;

	final FilterTagAdapter adapter;

	final List<String> items;

	OrderTypeItemClickListener(CategoryMoreActivity activity,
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
		// Resets to page 1 before reloading, so the new order starts from the top.
		activity.pageIndex = 1;
		adapter.setSelectedPosition(position);
		activity.orderList.scrollToOffset(activity.getIndicatorOffset(view));
		activity.filterParams
				.put("orderType", items.get(position));
		activity.reloadVideos();
	}
}
