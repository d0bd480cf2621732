package com.alnolia.ttkk.mine.mycollection.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope around one page of collected movies.
 */
public class MovieCollectWrapper extends PageWrapper<MovieCollectEntity> {
}
