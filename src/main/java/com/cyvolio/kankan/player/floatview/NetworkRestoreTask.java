/*
 * Runs on the float view's handler after the network drops. If the view is ready, it saves the
 * play position, releases the player and shows the tip layer that offers a retry.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;

class NetworkRestoreTask implements Runnable {

	final FloatNetworkReceiver receiver;
	
	NetworkRestoreTask(FloatNetworkReceiver receiver) {
		this.receiver = receiver;
	}
	
	public void run() {
		if (receiver.floatView.isReady()) {
			// 网络断开时记录当前播放位置
			receiver.floatView.lastNetworkType = receiver.floatView.controllerListener.getCurrentPosition();
			// The position is read before release so it comes from the live player; RetryRunnable
			// later seeks back to this value.
			receiver.floatView.release();
			receiver.floatView.mTipLayout.setVisibility(View.VISIBLE);
		}
	}
}
