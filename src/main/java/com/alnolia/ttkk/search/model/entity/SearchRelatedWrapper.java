package com.alnolia.ttkk.search.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope around one page of videos found for a keyword.
 */
public class SearchRelatedWrapper extends PageWrapper<SearchAllResultTelevisionRelatedEntity> {
}
