/*
 * Deferred quality switch. When run, it writes the level's code into the captured item's index and
 * replays that item through playWithAd, the same steps as PlayerSwitchCallback's direct branch.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.PlayItem;
import com.cyvolio.kankan.player.quality.QualityLevel;

class SwitchPlayerTask implements Runnable {

    final PlayerSwitchCallback owner;
    final PlayItem player;
    final QualityLevel caption;

    SwitchPlayerTask(PlayerSwitchCallback owner, PlayItem player, QualityLevel caption) {
        this.owner = owner;
        this.player = player;
        this.caption = caption;
    }

    @Override
    public void run() {
        // The captured item is changed in place.
        player.setIndex(caption.getCode());
        owner.controller.listener.playWithAd(player, 2, false);
    }
}
