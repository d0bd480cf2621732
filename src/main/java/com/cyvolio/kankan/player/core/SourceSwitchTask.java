/*
 * Deferred form of SourceChangeCallback's direct path. When the network dialog runs it, it reports
 * the change from the current item to the source item at the picked progress, then plays the item
 * at that progress.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.PlayItem;

class SourceSwitchTask implements Runnable {

    final SourceChangeCallback owner;
    final PlayItem player;

    SourceSwitchTask(SourceChangeCallback owner, PlayItem player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        // The current item is read when the task runs, not when the pick was made.
        PlayItem fromSourceItem = owner.controller.player.getCurrentItem();
        PlayItem toSourceItem = owner.controller.player.getSourceItem(player.getProgress());
        owner.controller.listener.onItemChanged(fromSourceItem, toSourceItem);

        PlayItem playItem = owner.controller.player.getItem(player.getProgress());
        owner.controller.listener.playWithAd(playItem, 1, true);
    }
}
