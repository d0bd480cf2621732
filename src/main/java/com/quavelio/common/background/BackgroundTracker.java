package com.quavelio.common.background;

import android.os.SystemClock;

import com.quavelio.common.log.Logger2;

/**
 * Records when the app last went to the background and how often it has.
 */
public class BackgroundTracker {

	private static final String TAG = BackgroundTracker.class.getSimpleName();

	private static BackgroundTracker instance;

	private long lastBackgroundTime;

	private int backgroundCount;

	public static synchronized BackgroundTracker getInstance() {
		if (instance == null) {
			instance = new BackgroundTracker();
		}
		return instance;
	}

	private BackgroundTracker() {
	}

	/** Called when the app's last visible activity has stopped. */
	public synchronized void onBackground() {
		lastBackgroundTime = SystemClock.elapsedRealtime();
		backgroundCount++;
		Logger2.debug(TAG, "app in background, count " + backgroundCount);
	}
}
