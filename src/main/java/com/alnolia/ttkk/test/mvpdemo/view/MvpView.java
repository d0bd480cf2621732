/*
 * The demo screen's side of MvpPresenter: it supplies the typed user, confirms a save and lists
 * the stored users.
 */
package com.alnolia.ttkk.test.mvpdemo.view;

import com.alnolia.ttkk.db.entity.User;

import java.util.List;

/**
 * Demo screen of the MVP pattern, fed by MvpPresenter.
 */
public interface MvpView {

    /**
     * The user typed into the screen.
     */
    User collectUserInfo();

    void notifySaveSuccess();

    void showAllUsers(List<User> users);
}
