// Stand-in for the Alibaba Cloud push SDK, which no registry serves: the receiver base class the
// app's push receiver extends, with the callbacks it overrides. No push service runs here; a
// tapped notification reaches the receiver as the broadcast ACTION_NOTIFICATION_OPENED (declared
// for the receiver in the manifest) with the notification's title, summary and extra map (JSON),
// and onReceive hands it to onNotificationOpened. Other broadcasts deliver nothing.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_SUMMARY), intent.getStringExtra(EXTRA_MAP));
        }
    }

    /**
     * This stub never calls onNotification, onMessage, onNotificationClickedWithNoAction,
     * onNotificationReceivedInApp or onNotificationRemoved, whereas the SDK calls each one for its
     * own push event.
     */
    public void onNotification(Context context, String title, String summary,
            Map<String, String> extraMap) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotificationOpened(Context context, String title, String summary,
            String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title,
            String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
