package com.alnolia.ttkk.main.view;

import com.alnolia.ttkk.start.model.entity.StartPageEntity;

/**
 * The main screen as MainPresenter drives it.
 */
public interface MainView {

    /**
     * Switches the shown tab from previous to current (0 home, 1 follow, 2 mine); both may be the
     * same tab.
     */
    void checkPage(int previous, int current);

    /**
     * Downloads the start page ad's image for the next start.
     */
    void downAd(StartPageEntity entity);
}
