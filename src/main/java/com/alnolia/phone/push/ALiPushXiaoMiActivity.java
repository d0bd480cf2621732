/*
 * Handles a notification opened through the Xiaomi system channel, which the Alibaba push SDK
 * delivers to this MiPushSystemNotificationActivity. It splits on KankanPlayerSDK.initialized like
 * ALiPushReceiver, but the extras arrive as a map, and type, targetUrl and targetId are picked out
 * by key into fields. Those values are parsed, copied with the title and content into an
 * ALiPushFullInfo and passed to MainActivity under "push"; once initialized, the whole map goes to
 * RegisterCallback instead.
 */
package com.alnolia.phone.push;

import android.content.Intent;
import android.os.Bundle;

import com.alnolia.ttkk.utils.EventTracker;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.main.view.MainActivity;

import java.util.Map;
import java.util.Set;

import com.alnolia.logging.Logger;

public class ALiPushXiaoMiActivity extends MiPushSystemNotificationActivity {
    final String logTag = "ALiPushXiaoMiActivity";

    /**
     * Filled by the key loop and read after it; a missing key leaves null, or 0 for type.
     */
    private String targetId;
    private String targetUrl;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extra) {
        Logger.e(logTag, "Receive XiaoMi notification, title: " + title + ", content: " + content + ", extraMap: " + extra);

        if (!KankanPlayerSDK.initialized) {
            ALiPushFullInfo pushFullInfo = new ALiPushFullInfo();
            // With null extras nothing is launched and no event is tracked.
            if (extra != null) {
                Set<String> keys = extra.keySet();

                if (keys != null) {
                    for (String key : keys) {
                        String value = extra.get(key);

                        if (key.equals("type")) {
                            // parseInt throws NumberFormatException for a non-numeric or null
                            // value; "3" gives 3.
                            type = Integer.parseInt(value);
                        }

                        if (key.equals("targetUrl")) {
                            targetUrl = value;
                        }

                        if (key.equals("targetId")) {
                            targetId = value;
                        }
                    }
                }

                pushFullInfo.title = title;
                pushFullInfo.summary = content;

                // targetId is parsed only when the key was present, otherwise the ALiPushFullInfo
                // default stays.
                if (targetId != null) {
                    pushFullInfo.targetId = Integer.parseInt(targetId);
                }
                pushFullInfo.targetUrl = targetUrl;
                pushFullInfo.type = type;

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, MainActivity.class);

                // 将推送数据传递到启动的界面中
                intent.putExtra("push", pushFullInfo);

                startActivity(intent);

                EventTracker.getInstance().onEvent("Push",
                        "pushForm",
                        "pushFormXiaomiAppNoStart");
            }
        } else {
            // Already initialized: the map form of handleNotificationOpened receives the extras
            // unparsed.
            RegisterCallback.handleNotificationOpened(this, title, content, extra);

            EventTracker.getInstance().onEvent("Push",
                    "pushForm",
                    "pushFormXiaomiAppStart");
        }
    }
}
