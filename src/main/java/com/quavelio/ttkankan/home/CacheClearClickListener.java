/*
 * Starts a cache clear from the settings page. It toasts the size shown now, sets the label to
 * "0M" at once and runs the deletion on a thread pool, so the click returns without waiting.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.common.util.CustomThreadPool;
import com.quavelio.common.view.Toaster;

/**
 * 缓存清除
 */
class CacheClearClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CacheClearClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The label is read here, before the next line overwrites it, so the toast names the old
        // size.
        Toaster.showText("开始清除缓存" + activity.clearCacheText.getText().toString());

        activity.clearCacheText.setText("0M");

        CustomThreadPool.execute(new CacheClearTask(this));
    }
}
