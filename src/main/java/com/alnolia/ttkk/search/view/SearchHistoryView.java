/*
 * The two lists the history page shows: the stored searches, with a flag telling whether more are
 * stored than shown, and the hot searches.
 */
package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.search.model.entity.SearchHotEntity;

import java.util.List;

/**
 * Search history page, fed by SearchHistoryManager.
 */
public interface SearchHistoryView {

    /**
     * @param hasMore true when more history is stored than shown
     */
    void showHistory(List<SearchAllHistoryEntity> historyList, boolean hasMore);

    void showHot(List<SearchHotEntity> hotList);
}
