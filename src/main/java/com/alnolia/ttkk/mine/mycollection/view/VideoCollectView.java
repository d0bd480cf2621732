package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;

/**
 * The collected videos list, as VideoCollectPresenter reports to it.
 */
public interface VideoCollectView extends CollectView<VideoCollectEntity> {
}
