package com.alnolia.ttkk.home.home.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of home columns.
 */
public class HomeColumnsWrapper extends PageWrapper<HomeColumnEntity> {
}
