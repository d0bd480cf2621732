package com.alnolia.ttkk.utils;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Schedulers for the Android main thread.
 */
public class AndroidRxSchedulers {

    private AndroidRxSchedulers() {
    }

    /** Observes on the main looper, through RxAndroid. */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
