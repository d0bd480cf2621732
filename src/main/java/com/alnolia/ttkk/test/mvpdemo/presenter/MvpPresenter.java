/*
 * Demo presenter. saveUser reads the typed user from the view, writes it through the user DAO of
 * the local database and confirms the save; showUsers loads every stored user into the view.
 */
package com.alnolia.ttkk.test.mvpdemo.presenter;

import com.alnolia.ttkk.db.CacheManager;
import com.alnolia.ttkk.db.entity.User;
import com.alnolia.ttkk.test.mvpdemo.view.MvpView;

/**
 * Stores the user typed into an MvpView in the local database and lists the stored users.
 */
public class MvpPresenter {
    private final MvpView view;

    public MvpPresenter(MvpView view) {
        this.view = view;
    }

    /**
     * Stores the typed user; a user with the same id is replaced.
     */
    public void saveUser() {
        User user = view.collectUserInfo();
        // insertOrReplace turns saving an existing id into an update rather than a second row.
        CacheManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        view.notifySaveSuccess();
    }

    public void showUsers() {
        // loadAll reads every stored user at once, without paging.
        view.showAllUsers(CacheManager.getInstance().getDaoSession().getUserDao().loadAll());
    }
}
