/*
 * Reacts to the category search box. A keyword that is submitted is saved to the recent words and
 * opens the search results page with request code 999. Editing loads related words, or, once the
 * box is empty, cancels the pending request and rebuilds the list from the history followed by the
 * hot words. Cancel closes the page.
 */
package com.quavelio.ttkankan.home;

import android.content.Intent;

import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.view.XCSearchView;

class SearchViewListener implements XCSearchView.SearchListener {

    final CategorySearchActivity activity;

    SearchViewListener(CategorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        // A null or empty keyword does nothing, not even the stat event.
        if (keyword == null || keyword.equals("")) {
            return;
        }
        // A keyword that contains a comma is refused with a toast and is neither saved nor
        // searched.
        if (keyword.contains(",")) {
            Toaster.showText("搜索词中不能包含 ','");
            return;
        }
        activity.saveRecentWord(keyword);
        Intent intent = new Intent();
        intent.putExtra("title", keyword);
        intent.putExtra("searchWord", keyword);
        SearchResultActivity.startWithIntentForResult(activity, intent, 999);
        StatEvents.onEventSearch(keyword);
    }

    @Override
    public void onTextChanged2(String text) {
        if (text == null || "".equals(text)) {
            // The pending related-words request is cancelled first, so its late result does not
            // land on the rebuilt list.
            if (activity.relatedWordsRequest != null) {
                activity.relatedWordsRequest.cancel();
            }

            activity.displayList.clear();
            activity.loadRecentWords();
            // The history must come first; SearchHistoryListener depends on history rows sharing
            // their indexes with the displayed list.
            activity.displayList.addAll(activity.historyList);
            activity.displayList.addAll(activity.hotWords);
            activity.searchAdapter.notifyDataSetChanged();
        } else {
            activity.loadRelatedWords(text);
        }
    }

    @Override
    public void onInputClick() {
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
