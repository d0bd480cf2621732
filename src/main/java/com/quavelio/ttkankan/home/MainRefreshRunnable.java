package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.frame.BaseApplication;

/**
 * Runnable that, when run, asks the activity's BaseApplication to exit the app after a delay
 * through exitAppDelayed.
 */
class MainRefreshRunnable implements Runnable{

	final MainActivity activity;
	
	MainRefreshRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        BaseApplication baseApp = (BaseApplication)activity.getApplication();
        baseApp.exitAppDelayed();
	}

}
