/*
 * Lazily creates one CacheManager and, through it, one greenDAO session on ttkk.db, opened with
 * whatever AppContext returns. getDaoSession reopens the database whenever that context differs
 * from the one last used.
 */
package com.alnolia.ttkk.db;

import android.content.Context;

import com.alnolia.ttkk.db.greendao.DaoMaster;
import com.alnolia.ttkk.db.greendao.DaoSession;
import com.quavelio.common.app.AppContext;

/**
 * Holds the app's local greenDAO database ({@link #DB_NAME}) and hands out its one DaoSession.
 * The database is opened on first use with the application context.
 */
public class CacheManager {
    public static final String DB_NAME = "ttkk.db";

    private static volatile CacheManager instance;

    private DaoSession daoSession;
    /** The context the database was opened with; a new application context opens it anew. */
    private Context openedWith;

    private CacheManager() {
    }

    /**
     * Double-checked locking: the volatile field makes sure another thread sees a fully built
     * instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database (creating its tables the first time) and returns the shared session.
     */
    public synchronized DaoSession getDaoSession() {
        Context context = AppContext.getContext();
        // For example, the first call has no session and opens one, and later calls with the same
        // context return that session. If AppContext returns another object, a new helper and
        // session replace the old ones.
        if (daoSession == null || openedWith != context) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            openedWith = context;
        }
        return daoSession;
    }
}
