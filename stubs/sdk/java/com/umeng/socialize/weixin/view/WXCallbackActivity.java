/*
 * Stand-in for the Umeng share SDK, which no registry serves: the screen WeChat returns to after a
 * sign-in or share. Without WeChat nothing comes back, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
