package com.alnolia.ttkk.home.home.model.entity;

import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;

/**
 * Reply envelope of one page of a home block's movies ("more" list).
 */
public class HomeMoreMoviesWrapper extends HomeMoreWrapper<PlayListEntity> {
}
