package com.alnolia.ttkk.app;

import android.app.Application;
import android.content.Context;

import com.alnolia.phone.app.AppController;

/**
 * Process-wide player set-up. init (run by every KankanBaseStartupActivity) keeps the application
 * context and starts the phone core (database, media server, download engine) once; playerReady
 * turns true when the download engine is up.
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

    private Context context;

    public static synchronized KankanPlayerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new KankanPlayerSDK();
        }
        return sInstance;
    }

    private KankanPlayerSDK() {
    }

    /**
     * Only the first call does anything.
     */
    public synchronized void init(Application application) {
        if (context != null) {
            return;
        }
        context = application.getApplicationContext();
        lastInitTime = System.currentTimeMillis();
        AppController.getInstance().init(application, new AppController.InitCallback() {
            @Override
            public void onReady() {
                playerReady = true;
            }
        });
    }

    /**
     * The application context, or null before init.
     */
    public synchronized Context getContext() {
        return context;
    }
}
