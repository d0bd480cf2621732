/*
 * Click handler for the guide's skip link. It ends the guide through GuideView's finish listener
 * when one is set.
 */
package com.quavelio.ttkankan.guide;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

	final GuideView view;
	
	SkipClickListener(GuideView view) {
		
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		
		if (view.finishListener != null) {
			view.finishListener.onFinish();
		}
	}

}
