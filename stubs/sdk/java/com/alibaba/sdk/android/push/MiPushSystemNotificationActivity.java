// Stand-in for the Alibaba Cloud push SDK, which no registry serves: the activity base class
// opened by a tapped Xiaomi-channel notification. No push service runs here; the activity is
// opened with the notification's title, content and extra map (a HashMap<String, String>) as the
// extras EXTRA_TITLE, EXTRA_CONTENT and EXTRA_MAP, and onCreate hands them to
// onMiPushSysNoticeOpened. Opened without a title it hands nothing on.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_TITLE)) {
            onMiPushSysNoticeOpened(getIntent().getStringExtra(EXTRA_TITLE),
                    getIntent().getStringExtra(EXTRA_CONTENT),
                    (Map<String, String>) getIntent().getSerializableExtra(EXTRA_MAP));
        }
    }

    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extra) {
    }
}
