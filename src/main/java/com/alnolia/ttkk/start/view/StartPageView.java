package com.alnolia.ttkk.start.view;

import com.alnolia.ttkk.start.model.entity.StartPageEntity;

/**
 * The start page as StartPagePresenter drives it.
 */
public interface StartPageView {

    /**
     * The ad to show, or null when there is none (or it could not be loaded).
     */
    void showAd(StartPageEntity entity);
}
