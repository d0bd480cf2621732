/*
 * Stand-in for the Umeng share SDK, which no registry serves: the screen Weibo returns to after a
 * share. Without Weibo nothing comes back, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
