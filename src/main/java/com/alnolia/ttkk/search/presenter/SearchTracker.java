/*
 * Remembers which search page is shown and passes each switch to the callback as an old and new
 * page pair. It records a search by adding it to the history and logging an event.
 */
package com.alnolia.ttkk.search.presenter;

import com.alnolia.ttkk.search.view.SearchPageCallback;
import com.alnolia.ttkk.utils.EventTracker;

/**
 * Tracks which search page is shown (0 history, 1 suggestions, 2 results) and asks the host to
 * switch; a search is added to the history and reported to the statistics service.
 */
public class SearchTracker {
    private SearchPageCallback callback;
    /**
     * -1 until the first switchPage.
     */
    private int currentPage = -1;

    public SearchTracker(SearchPageCallback callback) {
        this.callback = callback;
    }

    public void switchPage(int page) {
        if (callback == null) {
            return;
        }
        // The first switch reports -1 as the old page; for example, switchPage(0) calls
        // checkPage(-1, 0). With no callback, currentPage is left unchanged.
        int oldPage = currentPage;
        currentPage = page;
        callback.checkPage(oldPage, page);
    }

    /**
     * @param type 1 film search, 2 up user search
     */
    public void search(String keyword, int type) {
        SearchHistoryManager.addHistory(keyword, type);
        // Type 2 is logged as keywordUp, and every other type as keyword.
        EventTracker.getInstance().onEvent("Search", type == 2 ? "keywordUp" : "keyword", keyword);
    }

    public void detach() {
        callback = null;
    }
}
