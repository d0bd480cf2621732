/*
 * Click handler for the last guide page's start button. It forwards to the adapter's start
 * listener, which GuideView sets to a GuideStartListener.
 */
package com.quavelio.ttkankan.guide;

import android.view.View;

class StartButtonClickListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;
	
	StartButtonClickListener(GuidePagerAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		
		adapter.startListener.onStart();
	}

}
