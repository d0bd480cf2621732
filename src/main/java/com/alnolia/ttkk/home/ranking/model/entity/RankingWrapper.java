package com.alnolia.ttkk.home.ranking.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of short videos of the popularity ranking.
 */
public class RankingWrapper extends PageWrapper<RankingEntity> {
}
