/*
 * Forwards share taps on a home row to the adapter's shareListener. Taps that
 * ThrottleUtil.isThrottled(1000) reports as throttled are ignored.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.common.util.ThrottleUtil;
import com.quavelio.ttkankan.player.data.VideoInfo;

class ShareClickListener implements View.OnClickListener {

    final HomeVideoListAdapter owner;
    final VideoInfo video;
    final int position;

    ShareClickListener(HomeVideoListAdapter o, VideoInfo vi, int pos) {
        owner = o;
        video = vi;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // The null check runs first, so when no shareListener is set the throttle is never
        // consulted.
        if(owner.shareListener != null && !ThrottleUtil.isThrottled(1000))
            owner.shareListener.onShareClick(video, position);
    }

}
