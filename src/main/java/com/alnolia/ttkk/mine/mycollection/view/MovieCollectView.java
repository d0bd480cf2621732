package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;

/**
 * The collected movies list, as MovieCollectPresenter reports to it.
 */
public interface MovieCollectView extends CollectView<MovieCollectEntity> {
}
