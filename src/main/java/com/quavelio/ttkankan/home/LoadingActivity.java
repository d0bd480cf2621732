/*
 * Splash screen shown while the application controller initialises. onCreate shows the layout and
 * starts the controller's init with a callback. onResume posts MSG_START_MAIN after 1.5 seconds
 * unless initDone is already true, and onStop removes any pending message. startMainActivity
 * forwards the launch intent to MainActivity and closes the splash.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.phone.app.AppController;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;

public class LoadingActivity extends BaseActivity {

    private static final boolean DEBUG = false;
    /**
     * The only message this screen posts. The LoadingHandlerCallback given to handler receives it.
     */
    static final int MSG_START_MAIN = 0;
    private static final long SPLASH_DELAY_MS = 1500L;

    ViewGroup flashPageLayout;
    private ImageView channelImage;
    private Handler.Callback messageCallback = new LoadingHandlerCallback(this);
    private Handler handler = new Handler(messageCallback);
    /**
     * When true, scheduleStart posts no delayed start.
     */
    boolean initDone;

    final void startMainActivity() {
        // The original intent is passed on, so any extras it was launched with reach MainActivity.
        // finish removes the splash from the back stack.
        MainActivity.launchWithIntent(this, getIntent());
        finish();
    }

    public static void launch(Context context, Intent intent) {
        if (intent != null) {
            intent.setClass(context, LoadingActivity.class);
            // NEW_TASK lets a context that is not an activity start this screen. setFlags replaces
            // any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initApplication();
    }

    private void initApplication() {
        Logger2.log(getActivityName(), "init() start " + TimeUtils.getCurrentTime());
        AppController.getInstance().init(AppContext.getApplication(),
                new AppInitCallback(this));
        Logger2.log(getActivityName(), "init() end " + TimeUtils.getCurrentTime());
    }

    private void initViews() {
        setContentView(R.layout.activity_loading);
        flashPageLayout = (ViewGroup) findViewById(R.id.flash_page_layout);
        channelImage = (ImageView) findViewById(R.id.flash_page_channel_image);
        channelImage.setVisibility(View.INVISIBLE);
    }

    private void scheduleStart() {
        // Removing the pending message first means repeated onResume calls never queue two starts.
        // Each resume waits the full 1500 ms again.
        handler.removeMessages(MSG_START_MAIN);
        if (!initDone) {
            handler.sendEmptyMessageDelayed(MSG_START_MAIN, SPLASH_DELAY_MS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleStart();
    }

    @Override
    protected void onStop() {
        // Without this, the main screen could be launched while the splash is stopped in the
        // background.
        handler.removeMessages(MSG_START_MAIN);
        super.onStop();
    }

}
