/*
 * Builds the settings screen: it wires the toolbar, two 4G switches and a logout button, then
 * hides the logout row when no user is logged in. Each switch starts from the value stored in
 * UserPreferences, logs an EventTracker event on change and writes the new value back. The logout
 * confirmation dialog is built on the first tap and reused after that. Confirming it logs the user
 * out, blanks the saved "user_info" preference and closes the activity. onDestroy cancels and
 * drops the dialog.
 */
package com.alnolia.ttkk.mine.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.phone.util.UserPreferences;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;

import com.alnolia.phone.util.PreferenceUtil;

import com.alnolia.ttkk.widget.ConfirmDialog;

/***
 *  设置
 *
 */
public class SettingActivity extends KankanBaseStartupActivity {
    private Toolbar toolbar;               //toolbar
    private CheckBox playCheckBox;         //4g播放
    private CheckBox downloadCheckBox;     //4g缓存
    private LinearLayout logoutLayout;     //注销大按钮
    private TextView logoutButton;         //注销按钮
    private ConfirmDialog logoutDialog;    //注销dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        // The layout must be set before clearSubscriptions runs, because every findViewById call
        // there depends on it.
        setContentView(R.layout.activity_mine_setting);
        clearSubscriptions();
    }

    /**
     * initView
     */
    private void clearSubscriptions() {
        toolbar= (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
      //4g播放
        playCheckBox= (CheckBox) findViewById(R.id.cb_paly);
        // The stored value is applied before the listener is attached, so this first setChecked
        // neither logs an event nor writes the preference back.
        playCheckBox.setChecked(UserPreferences.getInstance().isPlayIn4gAllowed());
        playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        // The event label follows the new checked state: "open4gPlay" when turned
                        // on, "close4gPlay" when turned off.
                        EventTracker.getInstance().trackEvent("MainMine", "setting", "open4gPlay");
                    }
                    else
                    {
                        EventTracker.getInstance().trackEvent("MainMine", "setting", "close4gPlay");
                    }
                    // The preference is saved only after the event is logged, and it is saved on
                    // every change.
                    UserPreferences.getInstance().setPlayIn4gAllowed(isChecked);
            }
        });
        //4g缓存
        downloadCheckBox= (CheckBox) findViewById(R.id.cb_download);
        // As with the play switch, the saved value is set before the listener exists, so opening
        // the screen writes nothing.
        downloadCheckBox.setChecked(UserPreferences.getInstance().isDownloadIn4gAllowed());
        downloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    EventTracker.getInstance().trackEvent("MainMine", "setting", "open4gDownload");

                }
                else
                {
                    EventTracker.getInstance().trackEvent("MainMine", "setting", "close4gDownload");
                }

                // Every toggle persists the new download setting right away; there is no separate
                // save step.
                UserPreferences.getInstance().setDownloadIn4gAllowed(isChecked);
            }
        });
        //logout注销
        logoutLayout=(LinearLayout)findViewById(R.id.ll_logout);
        logoutButton=(TextView)findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created on the first tap only; later taps show the same instance.
                if (logoutDialog == null) {
                    initDataManagers();
                }
                logoutDialog.show();


            }
        });
        // The logout row is visible by default and is hidden only when LoginManager reports no
        // logged-in user. This check runs once, when the screen is built.
        if(!LoginManager.getInstance().isLoggedIn())
        {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 注销dialog
     */
    private void initDataManagers() {
        logoutDialog = new ConfirmDialog.ConfirmDialogBuilder(SettingActivity.this)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.setting_logout_click_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Steps run in order: log the event, log out through LoginManager,
                        // overwrite the saved "user_info" string with an empty string, then close
                        // this screen.
                        EventTracker.getInstance().trackEvent("MainMine", "setting", "logout");
                        LoginManager.getInstance().logout();
                        PreferenceUtil.putString(SettingActivity.this, "user_info", "");
                        SettingActivity.this.finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if logout was tapped at least once. It is cancelled and its
        // reference cleared so the dialog does not outlive the activity.
        if (logoutDialog != null) {
            logoutDialog.cancel();
            logoutDialog = null;
        }
    }
}
