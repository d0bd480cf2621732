package com.alnolia.ttkk.home.home.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of a category's videos.
 */
public class CategoryWrapper extends PageWrapper<CategoryEntity> {
}
