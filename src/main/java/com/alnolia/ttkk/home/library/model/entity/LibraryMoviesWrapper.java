package com.alnolia.ttkk.home.library.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of library movies.
 */
public class LibraryMoviesWrapper extends PageWrapper<LibraryEntity> {
}
