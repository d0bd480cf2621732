/*
 * Parses the page's celebration JSON, copies sample videos into the celebrate cache folder, then
 * posts the parsed stars to the page's handler.
 */
package com.quavelio.ttkankan.home;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alnolia.logging.Logger;
import com.quavelio.ttkankan.bean.CelebrateBean;
import com.quavelio.ttkankan.config.StoragePaths;

/**
 * Runs off the main thread: reads the celebration data, copies the bundled sample videos and hands
 * the stars to the page's handler.
 */
class AssetCopyRunnable implements Runnable {

    /** what of the message that carries the CelebrateBean */
    static final int MSG_STARS_READY = 1;

    final CelebrateMainActivity activity;

    AssetCopyRunnable(CelebrateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CelebrateBean bean;
        try {
            // Invalid JSON is logged and ends the task, so the list stays empty.
            bean = new Gson().fromJson(activity.celebrateInfo, CelebrateBean.class);
        } catch (JsonSyntaxException e) {
            Logger.error("devlog", "celebrateInfo is not valid: " + e.getMessage());
            return;
        }
        // With no data or no star list, no message is sent.
        if (bean == null || bean.actorList == null) {
            return;
        }
        // Copying happens before posting, so the sample files exist by the time the rows can be
        // played.
        activity.copyAssetVideos("", StoragePaths.getCacheDir() + "/celebrate", bean);
        // The message is delivered on the handler's thread, not the one running this task.
        activity.handler.obtainMessage(MSG_STARS_READY, bean).sendToTarget();
    }
}
