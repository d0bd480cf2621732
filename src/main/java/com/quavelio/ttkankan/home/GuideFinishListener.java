package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.guide.GuideView;

/**
 * 引导页完成回调
 * 
 * 
 */
class GuideFinishListener implements GuideView.OnGuideFinishListener{

	final LoadingHandlerCallback parent;
	
	GuideFinishListener(LoadingHandlerCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void onFinish() {
		// The main screen opens only after the guide has closed.
		parent.activity.startMainActivity();
	}

}
