/*
 * Handles the loading screen's MSG_START_MAIN message. If GuideHelper says the guide should show,
 * it is shown over the activity's flash page layout with a GuideFinishListener, which opens the
 * main screen later. Otherwise the main screen opens at once.
 */
package com.quavelio.ttkankan.home;

import android.os.Handler;
import android.os.Message;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.guide.GuideHelper;

/**
 * 处理结果回调，完成引导页和欢迎页
 * 
 * 
 */
class LoadingHandlerCallback implements Handler.Callback {

	final LoadingActivity activity;
	
	LoadingHandlerCallback(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == LoadingActivity.MSG_START_MAIN) {
			if (GuideHelper.shouldShow()) {
				// initDone stops the guide from being shown twice if the start message arrives again.
				if(!activity.initDone){
					GuideHelper.show(AppContext.getContext(), activity.flashPageLayout, new GuideFinishListener(this));
					activity.initDone = true;
				}
			} else {
				activity.startMainActivity();
			}
		}
		// Returning true marks every message as handled, including codes this callback ignores.
		return true;
	}
	
}
