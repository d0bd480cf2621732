package com.alnolia.ttkk.home.ranking.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of series of the play-count ranking.
 */
public class PlayWrapper extends PageWrapper<PlayEntity> {
}
