/*
 * Tracks which main-screen tab is selected and tells MainView about each change, reports the
 * start-page event, and turns start-page ad and push data into intents through LinkIntents.create.
 * The view is held until destroy sets it to null; selecting a tab keeps working after that, only
 * without telling anyone.
 */
package com.alnolia.ttkk.main.presenter;

import android.content.Context;
import android.content.Intent;

import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.ttkk.main.view.MainView;
import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.LinkIntents;

/**
 * Keeps the selected tab of the main screen and works out the screens opened from the start page
 * ad and from a push.
 */
public class MainPresenter {
    private MainView view;
    /**
     * The selected tab: 0 home, 1 follow, 2 mine.
     */
    private int currentTab = 0;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    /**
     * Selects the tab and tells the view which tab it leaves.
     */
    public void selectTab(int index) {
        // The old tab is kept before the new one is stored so the view learns both; selecting the
        // current tab again still calls checkPage with equal values.
        int previous = currentTab;
        currentTab = index;
        if (view != null) {
            view.checkPage(previous, index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Reports that the main screen was reached from the start page.
     */
    public void onStartPageShown() {
        EventTracker.getInstance().onEvent("Start", "startPage", "shown");
    }

    /**
     * The screen the start page ad opens, or null.
     */
    public Intent getStartPageIntent(StartPageEntity startPage, Context context) {
        // A missing ad yields null without calling LinkIntents, so the caller has to check for
        // null before starting an activity.
        if (startPage == null) {
            return null;
        }
        return LinkIntents.create(context, startPage.getLink_type(), startPage.getTarget_id(), startPage.getLink());
    }

    /**
     * The screen a push opens, or null.
     */
    public Intent getPushIntent(ALiPushFullInfo pushInfo, Context context) {
        if (pushInfo == null) {
            return null;
        }
        return LinkIntents.create(context, pushInfo.type, pushInfo.targetId, pushInfo.targetUrl);
    }

    public void destroy() {
        view = null;
    }
}
