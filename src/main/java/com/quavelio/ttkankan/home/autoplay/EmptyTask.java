/*
 * Runnable whose run does nothing; requestPlay passes it to the play dialog alongside
 * DirectPlayTask.
 */
package com.quavelio.ttkankan.home.autoplay;

/**
 * 空任务
 *
 */
class EmptyTask implements Runnable {
    final AutoPlayController controller;

    EmptyTask(AutoPlayController controller){
        this.controller=controller;
    }

    @Override
    public void run() {
    }

}
