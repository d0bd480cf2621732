/*
 * Handles taps on the search page list. A tapped history word is put into the search box and
 * submitted. A delete removes that word from storage and from both the history list and the
 * displayed list.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.adapter.CategorySearchAdapter;

class SearchHistoryListener implements
		CategorySearchAdapter.OnSearchActionListener {

	final CategorySearchActivity activity;

	SearchHistoryListener(CategorySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchTouch() {
	}

	@Override
	public void onDeleteClick(int position) {
		// The word is read from the adapter before the lists change, so the entry at that position
		// is still the one that was tapped.
		activity.removeRecentWord(activity.searchAdapter.getItems()
				.get(position).getTip().toString());
		// The displayed list begins with the history entries, so a position inside the history
		// shares its index in both lists.
		if (position < activity.historyList.size()) {
			activity.historyList.remove(position);
			activity.displayList.remove(position);

			// 只剩分组标题时一并移除
			if (activity.historyList.size() == 1) {
				activity.historyList.remove(0);
				activity.displayList.remove(0);
			}
		}
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(String history, int position) {
		activity.searchView.setKeyword(history);
		activity.searchView.submitSearch();
	}

}
