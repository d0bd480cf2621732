package com.quavelio.ttkankan.guide;

/**
 * Forwards the pager's start button to the GuideView's finish listener, and does nothing when none
 * is set.
 */
class GuideStartListener implements GuidePagerAdapter.OnStartButtonListener {

	final GuideView view;
	
	GuideStartListener(GuideView view) {
		
		this.view = view;
	}
	
	@Override
	public void onStart() {
		
		if (view.finishListener != null) {
			view.finishListener.onFinish();
		}
	}

}
