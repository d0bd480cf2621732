/*
 * Receives the parsed stars on the main thread and loads them into the page's adapter. It holds
 * the page weakly and ignores other message codes.
 */
package com.quavelio.ttkankan.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavelio.ttkankan.bean.CelebrateBean;

import java.lang.ref.WeakReference;

/**
 * Shows the stars once AssetCopyRunnable has prepared them. A page already gone is left alone.
 */
class CelebrateHandler extends Handler {

    private final WeakReference<CelebrateMainActivity> activityRef;

    CelebrateHandler(CelebrateMainActivity activity) {
        // Bound to the main looper, so adapter updates run on the UI thread whichever thread
        // creates or posts to the handler.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<CelebrateMainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CelebrateMainActivity activity = activityRef.get();
        // A collected or finishing page, or any other message code, is ignored.
        if (activity == null || activity.isFinishing() || msg.what != AssetCopyRunnable.MSG_STARS_READY) {
            return;
        }
        CelebrateBean bean = (CelebrateBean) msg.obj;
        activity.adapter.setItems(bean.actorList);
        activity.adapter.notifyDataSetChanged();
    }
}
