package com.alnolia.ttkk.home.home.model.entity;

/**
 * Reply envelope of one page of a home block's videos ("more" list).
 */
public class HomeMoreVideosWrapper extends HomeMoreWrapper<HomeColumnContentEntity> {
}
