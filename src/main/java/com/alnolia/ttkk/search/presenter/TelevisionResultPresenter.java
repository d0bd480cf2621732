/*
 * Binds the generic pager to the search/television endpoint and decodes each page as
 * SearchTelevisionWrapper. It adds no behaviour, so all loading and paging rules come from
 * PagedResultPresenter.
 */
package com.alnolia.ttkk.search.presenter;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.search.model.entity.SearchTelevisionWrapper;
import com.alnolia.ttkk.search.view.TelevisionResultView;

/**
 * Pages through the films found for a keyword.
 */
public class TelevisionResultPresenter
        extends PagedResultPresenter<SearchAllResultTelevisionEntity, TelevisionResultView> {

    public TelevisionResultPresenter(TelevisionResultView view) {
        super(view, "search/television", SearchTelevisionWrapper.class);
    }
}
