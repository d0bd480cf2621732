/*
 * Play action passed to the mobile-data dialog in playAt. When it runs, it reads the adapter item
 * at the stored position at that moment, then plays it with the stored holder.
 */
package com.quavelio.ttkankan.home.autoplay;

import com.quavelio.ttkankan.adapter.ViewHolder;
import com.quavelio.ttkankan.player.data.VideoInfo;

class PlayItemRunnable implements Runnable {
    final VideoPlayerController owner;
    final int position;
    final ViewHolder holder;

    PlayItemRunnable(VideoPlayerController owner, int position, ViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        VideoInfo item = owner.adapter.getItem(position);
        owner.play(item, position, holder);
    }
}
