package com.alnolia.ttkk.search.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope around one page of films found for a keyword.
 */
public class SearchTelevisionWrapper extends PageWrapper<SearchAllResultTelevisionEntity> {
}
