/*
 * Receives broadcasts and only logs each intent's action under the NetworkMonitor tag. The public
 * action and extra constants are declared here, but onReceive reads neither of them.
 */
package com.alnolia.ttkk.mine.download.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnolia.logging.Logger;

public class DownloadNetworkMonitor extends BroadcastReceiver {
    public static final String TAG = "NetworkMonitor";


    public static final String ACTION_ALL_DOWNLOADTASKS_STATE_CHANGE
            = "action_all_downloadtasks_state_change";
    public static final String EXTRA_RESUME_ALL = "extra_resume_all";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "NetworkMonitor.onReceive-" + intent.getAction());
    }

}
