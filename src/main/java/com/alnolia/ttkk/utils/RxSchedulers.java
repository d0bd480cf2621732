package com.alnolia.ttkk.utils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Schedulers for work off the main thread.
 */
public class RxSchedulers {

    private RxSchedulers() {
    }

    /** For network and disk work: RxJava's io pool. */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
