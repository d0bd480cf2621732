/*
 * Reacts to network broadcasts by checking availability. Only when the network is gone does it
 * post a NetworkRestoreTask to the float view's handler, so the teardown runs on that handler's
 * thread rather than inside onReceive.
 */
package com.cyvolio.kankan.player.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.alnolia.phone.netalert.NetworkAlert;

/**
 * 监听网络状态
 */
class FloatNetworkReceiver extends BroadcastReceiver {

	final FloatPlayerView floatView;
	
	FloatNetworkReceiver(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkAlert.getInstance().isNetworkAvailable()) {
			floatView.mHandler.post(new NetworkRestoreTask(this));
		}
	}
}
