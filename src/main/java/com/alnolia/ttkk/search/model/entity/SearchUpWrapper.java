package com.alnolia.ttkk.search.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope around one page of up users found for a keyword.
 */
public class SearchUpWrapper extends PageWrapper<SearchAllResultUpEntity> {
}
