/*
 * States of the suggestion page: an error with its message, no data, or content, and the
 * suggestion list to show.
 */
package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllThinkEntity;

import java.util.List;

/**
 * Suggestion page, fed by SearchThinkPresenter.
 */
public interface SearchThinkView {

    void showError(String error);

    void showNoData();

    void showContent();

    void showResults(List<SearchAllThinkEntity> entities);
}
