// Stand-in for the Alibaba Cloud push SDK, which no registry serves: the activity base class
// opened by a tapped Xiaomi-channel notification. No push service runs here, so no notification
// is ever delivered to onMiPushSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extra) {
    }
}
