package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;

/**
 * Paged result list of films, fed by TelevisionResultPresenter.
 */
public interface TelevisionResultView extends PagedResultView<SearchAllResultTelevisionEntity> {
}
