/*
 * The "mine" tab's side of MinePresenter: it renders a profile in the header and shows error
 * messages.
 */
package com.alnolia.ttkk.mine.minemvp.view;

import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;

/**
 * The "mine" tab, as MinePresenter reports to it.
 */
public interface MineView {

    /**
     * @param info the signed-in user's profile, or null when signed out
     */
    void showSelfInfo(SelfInfoEntity info);

    /**
     * Called after showSelfInfo when a server load fails, with the server's message or a fixed
     * one.
     */
    void showError(String msg);
}
