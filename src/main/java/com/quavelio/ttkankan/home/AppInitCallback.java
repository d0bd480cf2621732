/*
 * Once AppController reports that initialization has finished, sets the ready flag on the
 * LoadingActivity's BaseApplication.
 */
package com.quavelio.ttkankan.home;

import com.alnolia.phone.app.AppController;
import com.quavelio.ttkankan.frame.BaseApplication;

/**
 * APP初始化回调
 * 
 * 
 */
class AppInitCallback implements AppController.InitCallback{

	final LoadingActivity activity;
	
	AppInitCallback(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReady() {
		//应用初始化完成
        BaseApplication baseApp = (BaseApplication)activity.getApplication();
        // The flag is set only when the application object is present.
        if(baseApp != null) {
        	baseApp.setAppReady(true);
        }
        
	}

}
