package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;

/**
 * Paged result list of videos, fed by RelatedResultPresenter.
 */
public interface RelatedResultView extends PagedResultView<SearchAllResultTelevisionRelatedEntity> {
}
