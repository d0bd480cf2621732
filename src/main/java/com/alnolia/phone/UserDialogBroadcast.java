/*
 * Abstract receiver for the kicked-out broadcast: it logs every intent and calls the subclass's
 * onUserKicked only when the intent carries a non-null string extra named action.
 */
package com.alnolia.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnolia.logging.Logger;

public abstract class UserDialogBroadcast extends BroadcastReceiver {
	private static String TAG = "UserDialogBroadcast";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(TAG, "接收到被踢的广播");

		boolean isbanned = !(intent.getStringExtra("action") == null);
		if(isbanned){
			 onUserKicked();
		}
	}

	public abstract void onUserKicked();
}
