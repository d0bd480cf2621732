/*
 * Lazily created singleton that keeps a running count of background transitions and logs each one
 * through Logger2; the count only goes up and is never reset.
 */
package com.quavelio.common.background;

import com.quavelio.common.log.Logger2;

/**
 * Counts how often the app has gone to the background.
 */
public class BackgroundTracker {

	private static final String TAG = BackgroundTracker.class.getSimpleName();

	private static BackgroundTracker instance;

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
		// The count starts at zero, so the first call logs count 1.
		backgroundCount++;
		Logger2.debug(TAG, "app in background, count " + backgroundCount);
	}
}
