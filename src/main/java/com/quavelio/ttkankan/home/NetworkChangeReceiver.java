/*
 * Bound to MainActivity, it calls retryUserLogin2 for every broadcast it receives and never looks
 * at the intent's contents.
 */
package com.quavelio.ttkankan.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络连接变化：网络恢复时再尝试自动登录。
 */
class NetworkChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NetworkChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// retryUserLogin2 checks that the network is available
		activity.retryUserLogin2();
	}
}
