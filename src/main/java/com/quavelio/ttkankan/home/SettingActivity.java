/*
 * A settings screen whose four switches mirror stored flags, plus a row for the app cache.
 * onCreate finds the views, then loads each switch's state from AppPreferences or UserPrefs, and
 * only then attaches the shared change listener. That order means the initial setChecked calls do
 * not write back to storage or toggle push. The message switch stores a flag and also turns the
 * push agent on or off. The cache size is shown through CacheSizeUpdater, and the clear button
 * uses CacheClearClickListener.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnolia.phone.storage.AppPreferences;
import com.umeng.message.PushAgent;
import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.UISwitchButton;

public class SettingActivity extends BaseActivity {
    private TitleBarMain titleBar;
    private UISwitchButton skipPreviewSwitch, wifiNoticeSwitch, gestureNoticeSwitch, messageNoticeSwitch;
    private View clearCacheButton;

    /**
     * Unlike the other views, this is package-visible, so other code in the package can set the
     * cache text.
     */
    TextView clearCacheText;

    public static void start(Activity ctx) {
        Intent toSetting = new Intent(ctx, SettingActivity.class);
        toSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(toSetting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBarTint();
        initViews();
        // Must run before initListeners, or the loaded states would fire the listener and be
        // written straight back.
        loadSettings();
        initListeners();
    }

    /**
     * Called from onCreate but has an empty body.
     */
    private void applyStatusBarTint() {

    }

    public static void startWithIntent(Activity ctx, Intent intent) {
        if (intent != null) {
            intent.setClass(ctx, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
    }

    // [Listener]
    private class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.activity_setting_skipvideoPreshow:
                    // Each branch stores isChecked as it is, so the stored flag always matches the
                    // switch.
                    if (isChecked) {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingMoviePreshow(true);
                    } else {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingMoviePreshow(false);
                    }
                    break;

                case R.id.activity_setting_wifiNotice:
                    if (isChecked) {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingNetworkWaring(true);
                    } else {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingNetworkWaring(false);
                    }
                    break;

                case R.id.activity_setting_gestureNotice:
                    if (isChecked) {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingGestureState(true);
                    } else {
                        AppPreferences.getInstance(AppContext.getContext()).setSettingGestureState(false);
                    }
                    break;

                case R.id.activity_setting_messageNotice:
                    if (isChecked) {
                        // Saves the push flag and also toggles the live PushAgent, so the stored
                        // state and the running state change together.
                        UserPrefs.setPushEnabled(true);
                        PushAgent.getInstance(AppContext.getContext()).enable();
                    } else {
                        UserPrefs.setPushEnabled(false);
                        PushAgent.getInstance(AppContext.getContext()).disable();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void initViews() {
        setContentView(R.layout.activity_setting);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);

        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.GONE);

        // The title is a fixed string here rather than a string resource.
        titleBar.setTitle("设置");

        skipPreviewSwitch = (UISwitchButton) findViewById(R.id.activity_setting_skipvideoPreshow);
        wifiNoticeSwitch = (UISwitchButton) findViewById(R.id.activity_setting_wifiNotice);
        gestureNoticeSwitch = (UISwitchButton) findViewById(R.id.activity_setting_gestureNotice);
        messageNoticeSwitch = (UISwitchButton) findViewById(R.id.activity_setting_messageNotice);

        clearCacheButton = findViewById(R.id.activity_setting_clearCacheBtn);
        clearCacheText = (TextView) findViewById(R.id.activity_setting_clearCache);
    }

    private void initListeners() {
        titleBar.setLeftClickListener(new SettingBackClickListener(SettingActivity.this));

        SwitchCheckedListener listener = new SwitchCheckedListener();
        skipPreviewSwitch.setOnCheckedChangeListener(listener);
        wifiNoticeSwitch.setOnCheckedChangeListener(listener);
        gestureNoticeSwitch.setOnCheckedChangeListener(listener);
        messageNoticeSwitch.setOnCheckedChangeListener(listener);

        //清除缓存
        runOnUiThread(new CacheSizeUpdater(this));

        clearCacheButton.setOnClickListener(new CacheClearClickListener(this));
    }

    private void loadSettings() {
        skipPreviewSwitch.setChecked(AppPreferences.getInstance(AppContext.getContext()).isSettingMoviePreshow());
        wifiNoticeSwitch.setChecked(AppPreferences.getInstance(AppContext.getContext()).isSettingNetworkWaring());
        gestureNoticeSwitch.setChecked(AppPreferences.getInstance(AppContext.getContext()).isSettingGestureState());
        // The push switch reads UserPrefs, unlike the other three, which read AppPreferences.
        messageNoticeSwitch.setChecked(UserPrefs.isPushEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
