/*
 * Lazy singleton that starts AppController once per Application instance. It exposes
 * AppController's readiness through the static playerReady flag, which the onReady callback sets.
 * init is synchronized, so two concurrent calls with the same application start AppController only
 * once, and getContext simply reads AppContext.
 */
package com.alnolia.ttkk.app;

import android.app.Application;
import android.content.Context;

import com.alnolia.phone.app.AppController;
import com.quavelio.common.app.AppContext;

/**
 * Process-wide player set-up. init (run by BaseApplication and every KankanBaseStartupActivity)
 * starts the phone core (database, media server, download engine) once per application;
 * playerReady turns true when that application's download engine is up. getContext is the
 * application context, which the Application keeps in AppContext from its start in every process.
 */
public class KankanPlayerSDK {

    /**
     * True while the main screen is alive (MainActivity sets and clears it).
     */
    public static boolean initialized = false;

    /**
     * True once the player engine has started; the player waits for it before opening a video.
     */
    public static volatile boolean playerReady = false;

    /**
     * Time in ms of the first init; the live countdown advances it as its clock.
     */
    public static long lastInitTime = 0L;

    private static KankanPlayerSDK sInstance;

    private Application application;

    public static synchronized KankanPlayerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new KankanPlayerSDK();
        }
        return sInstance;
    }

    private KankanPlayerSDK() {
    }

    /**
     * Only the first call for an application does anything.
     */
    public synchronized void init(Application application) {
        // This is an identity compare: a repeat call with the same Application returns here. A
        // different Application resets playerReady, stamps lastInitTime again and starts
        // AppController anew.
        if (this.application == application) {
            return;
        }
        this.application = application;
        playerReady = false;
        lastInitTime = System.currentTimeMillis();
        AppController.getInstance().init(application, new AppController.InitCallback() {
            @Override
            public void onReady() {
                // playerReady is volatile, so this write is seen by threads that read the flag
                // without taking the lock.
                playerReady = true;
            }
        });
    }

    /**
     * The application context.
     */
    public Context getContext() {
        return AppContext.getContext();
    }
}
