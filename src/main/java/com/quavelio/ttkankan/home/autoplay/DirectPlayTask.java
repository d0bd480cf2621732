/*
 * Runnable given to the play dialog by requestPlay; when run, it plays its stored position and
 * holder through the controller's playDirectly.
 */
package com.quavelio.ttkankan.home.autoplay;

import com.quavelio.ttkankan.adapter.ViewHolder;

/**
 * 外部直接播放类
 *
 */
class DirectPlayTask implements Runnable {

    final AutoPlayController controller;
    final int position;
    final ViewHolder holder;

    DirectPlayTask(AutoPlayController controller,int position,ViewHolder holder){
        this.controller=controller;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void run() {
        controller.playDirectly(position, holder);
    }
}
