/*
 * Shows the about screen with the app's version and rows for checking updates and sending
 * feedback. onCreate sets the layout, registers this activity as current, creates the
 * SearchThinkView and then calls clearSubscriptions, which wires the toolbar back arrow and fills
 * the version label. click sends a tracking event for the tapped row, then either shows a toast
 * and calls checkUpdate(false) or opens the feedback screen.
 */
package com.alnolia.ttkk.mine.aboutus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.mine.aboutus.SearchThinkView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

import com.alnolia.ttkk.utils.ToastUtil;

/**
 * 关于页面
 */
public class AboutUsActivity extends KankanBaseStartupActivity {

    //检测新版本
    private SearchThinkView searchThinkView;
    //头部布局
    private Toolbar toolbar;
    //app当前版本号
    private TextView versionText;
    //app有新版本时展示的文字
    private TextView updateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setCurrentActivity(this);
        // Created before any tap can arrive, because the update case in click calls checkUpdate on
        // this field.
        searchThinkView = new SearchThinkView(this);
        clearSubscriptions();
        
    }

    /**
     * Despite its name, this only binds views. It must run after setContentView, because each
     * findViewById reads the layout inflated there.
     */
    private void clearSubscriptions() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(initDataManagers());
        updateText = (TextView) findViewById(R.id.tv_update);
    }

    /**
     * Picks the action from the tapped view's id. Any id other than the two rows goes to default
     * and does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_update:
                EventTracker.getInstance().onEvent("MainMine", "about", "update");
                ToastUtil.getInstance().show(getResources().getString(R.string.about_update_begin_hint));
                searchThinkView.checkUpdate(false);
                break;

            case R.id.ll_feedback:
                EventTracker.getInstance().onEvent("MainMine", "about", "feedback");
                FeedbackAPI.openFeedbackActivity();
                break;

            default:

                break;
        }
    }

    /**
     * Reads versionName from this app's own package info. If the lookup throws
     * NameNotFoundException, the empty string is returned, so the label shows nothing.
     */
    private String initDataManagers() {
        //app当前版本号
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionName;
    }


    /**
     * Adds nothing of its own beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
