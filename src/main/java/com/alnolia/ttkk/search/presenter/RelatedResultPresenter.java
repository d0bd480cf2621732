/*
 * Binds the generic pager to the search/video endpoint and decodes each page as
 * SearchRelatedWrapper. It adds no behaviour, so all loading and paging rules come from
 * PagedResultPresenter.
 */
package com.alnolia.ttkk.search.presenter;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;
import com.alnolia.ttkk.search.model.entity.SearchRelatedWrapper;
import com.alnolia.ttkk.search.view.RelatedResultView;

/**
 * Pages through the videos found for a keyword.
 */
public class RelatedResultPresenter
        extends PagedResultPresenter<SearchAllResultTelevisionRelatedEntity, RelatedResultView> {

    public RelatedResultPresenter(RelatedResultView view) {
        super(view, "search/video", SearchRelatedWrapper.class);
    }
}
