/*
 * Opens the video-making page with the celebration data and a start page computed from the tapped
 * star.
 */
package com.quavelio.ttkankan.home;

import android.content.Intent;

import com.quavelio.ttkankan.adapter.CelebrationAdapter;

/**
 * 点击明星后进入制作页，停在这位明星的第一段视频上。
 */
class AdapterItemListener implements CelebrationAdapter.OnItemClickListener {

    /** 每位明星在制作页里占的页数 */
    private static final int VIDEOS_PER_STAR = 4;

    final CelebrateMainActivity activity;

    AdapterItemListener(CelebrateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("celebrateInfo", activity.celebrateInfo);
        // Each star owns four consecutive pages, so the star at position 2 starts at page 8.
        intent.putExtra("position", position * VIDEOS_PER_STAR);
        CelebrateVideoActivity.start(activity, intent);
    }
}
