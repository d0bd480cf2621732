/*
 * Carries out a delayed retry. With a network and a current source, it prepares, starts and seeks
 * back to the position NetworkRestoreTask saved. Without a network, it shows the tip layer again
 * and clears buffering.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;
import com.alnolia.phone.netalert.NetworkAlert;

class RetryRunnable implements Runnable {

	final RetryClickListener clickListener;
	
	RetryRunnable(RetryClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void run() {
		if (NetworkAlert.getInstance().isNetworkAvailable()) {
			// If the network is up but there is no current source, nothing happens, and the
			// buffering indicator shown by the click stays visible.
			if (clickListener.floatView.currentSource != null) {
				clickListener.floatView.prepare(clickListener.floatView.currentSource);
				clickListener.floatView.start();
				// 跳转至断开前的播放位置
				clickListener.floatView.controllerListener.seekTo(clickListener.floatView.lastNetworkType);
			} 
		} else {
			clickListener.floatView.mTipLayout.setVisibility(View.VISIBLE);
			clickListener.floatView.shouldShowBuffering = false;
			clickListener.floatView.hideBuffering();
		}
	}
}
