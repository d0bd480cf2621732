/*
 * Receives callbacks from the Alibaba push SDK, and opening a notification is the only one that
 * does more than log. That path splits on KankanPlayerSDK.initialized: if it is false, the JSON
 * extras are parsed into ALiPushInfo, copied with the title and summary into an ALiPushFullInfo
 * and handed to MainActivity under the "push" extra, and an app-not-started event is tracked. If
 * it is true, the raw extras string goes to RegisterCallback.handleNotificationOpened and an
 * app-started event is tracked instead.
 */
package com.alnolia.phone.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.utils.EventTracker;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.phone.data.ALiPushInfo;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.main.view.MainActivity;

import java.util.Map;

import com.alnolia.logging.Logger;

public class ALiPushReceiver extends MessageReceiver {
    public static final String RECEIVER_NAME = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.e("ALiPushReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: "
                        + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.e("ALiPushReceiver", "onNotificationOpened, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap);

        // Not initialized: the app has to be launched with the push data, matching the
        // pushFormCommonAppNoStart event below.
        if (!KankanPlayerSDK.initialized) {
            ALiPushFullInfo pushFullInfo = new ALiPushFullInfo();
            // Empty or "{}" extras give no target, so nothing is launched and no event is tracked.
            if (!TextUtils.isEmpty(extraMap) && !extraMap.equals("{}")) {
                // Gson fills ALiPushInfo from JSON keys matching its field names; a malformed
                // string makes fromJson throw.
                ALiPushInfo pushInfo = new Gson().fromJson(extraMap, ALiPushInfo.class);

                pushFullInfo.title = title;
                pushFullInfo.summary = summary;

                pushFullInfo.targetId = pushInfo.targetId;
                pushFullInfo.targetUrl = pushInfo.targetUrl;
                pushFullInfo.type = pushInfo.type;

                Intent intent = new Intent();
                // A receiver's context is not an Activity, so Android requires NEW_TASK to start
                // an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, MainActivity.class);

                // 将推送数据传递到启动的界面中
                intent.putExtra("push", pushFullInfo);

                context.startActivity(intent);

                EventTracker.getInstance().onEvent("Push",
                        "pushForm",
                        "pushFormCommonAppNoStart");
            }
        } else {
            // Already initialized: the unparsed JSON string is passed on as received.
            RegisterCallback.handleNotificationOpened(context, title, summary, extraMap);

            EventTracker.getInstance().onEvent("Push",
                    "pushForm",
                    "pushFormCommonAppStart");
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.e("ALiPushReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.e("ALiPushReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: "
                + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Logger.e("ALiPushReceiver", "onNotificationRemoved");
    }
}
