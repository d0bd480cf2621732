package com.alnolia.ttkk.home.ranking.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of movies of the box-office ranking.
 */
public class TicketsWrapper extends PageWrapper<TicketsEntity> {
}
