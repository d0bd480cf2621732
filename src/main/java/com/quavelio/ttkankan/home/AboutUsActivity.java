/*
 * Shows the about screen: a title bar with only the back side visible, and a text line made of a
 * string resource prefix followed by the app's version name. onCreate finds the views first, then
 * fills the version text and attaches the back listener, because both later steps use the views
 * found in initViews.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavelio.common.util.AppInfo;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.view.TitleBarMain;

public class AboutUsActivity extends BaseActivity {

    private TitleBarMain titleBar;
    private TextView versionText;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Retargets the caller's intent, extras included, to SettingActivity and starts it. A null
     * intent starts nothing.
     */
    public static void launchSettings(Activity activity, Intent intent) {
        if (intent != null) {
            intent.setClass(activity, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_aboutus);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.GONE);
        titleBar.setTitle("关于我们");
        versionText = (TextView) findViewById(R.id.text_vername);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setVersionText();
        initListeners();
    }

    private void setVersionText() {
        // The prefix comes from resources, so the label's wording follows the device locale while
        // the version name is read at runtime.
        String prefix = ResourceUtil.getStringById(R.string.aboutus_vername);
        versionText.setText(prefix + AppInfo.getVersionName(this));
    }

    private void initListeners() {
        titleBar.setLeftClickListener(new AboutUsBackClickListener(this));
    }

}
