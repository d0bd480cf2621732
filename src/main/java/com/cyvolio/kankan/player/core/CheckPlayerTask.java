/*
 * Runnable given to the network alert when an episode is picked. When run, it asks the
 * controller's listener whether the captured item can play.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.PlayItem;

class CheckPlayerTask implements Runnable {

    final PlayerItemCallback owner;
    final PlayItem player;

    CheckPlayerTask(PlayerItemCallback owner, PlayItem player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        if (owner.controller.listener.canPlay(player)) {
        }
    }

}
