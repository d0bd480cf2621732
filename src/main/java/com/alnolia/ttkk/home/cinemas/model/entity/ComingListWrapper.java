package com.alnolia.ttkk.home.cinemas.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of coming movies, grouped by release date.
 */
public class ComingListWrapper extends PageWrapper<ComingWrapper> {
}
