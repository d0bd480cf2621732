package com.alnolia.ttkk.home.cinemas.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of movies in cinemas now.
 */
public class HotWrapper extends PageWrapper<HotEntity> {
}
