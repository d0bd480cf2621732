/*
 * Callbacks of the combined result page. It receives the keyword, then one of three states: an
 * error, no data, or content with its page number. It also receives the three result lists (films,
 * videos and up users), each with a flag telling whether more can be loaded.
 */
package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;

import java.util.List;

/**
 * Combined result page: takes a keyword and shows what SearchAllPresenter finds for it.
 */
public interface SearchKeywordListener {

    void setKeyword(String keyword);

    void showError(String string);

    void showNoData();

    /**
     * @param pageNum the page shown, 1 for the first answer
     */
    void showContent(int pageNum);

    void showTelevision(List<SearchAllResultTelevisionEntity> entities, boolean hasMore);

    void showRelated(List<SearchAllResultTelevisionRelatedEntity> entities, boolean hasMore);

    void showUp(List<SearchAllResultUpEntity> entities, boolean hasMore);
}
