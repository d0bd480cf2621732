/*
 * Ties the AppController singleton to the Application lifecycle: init on create, terminate on
 * terminate; low-memory events only reach the superclass.
 */
package com.alnolia.phone.app;

import android.app.Application;

public class TestApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppController.getInstance().init(this);
	}

	@Override
	public void onTerminate() {
		AppController.getInstance().terminate();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
