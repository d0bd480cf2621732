/*
 * When run, moves the volume view's seek bar to the progress captured at construction, which
 * reaches the bar's change listener if the value differs.
 */
package com.cyvolio.kankan.player.widget;

class VolumeSetTask implements Runnable {
    final KankanControllerVolumeView volumeView;
    final int progress;

    VolumeSetTask(KankanControllerVolumeView volumeView, int progress) {
        this.volumeView = volumeView;
        this.progress = progress;
    }

    @Override
    public void run() {
        volumeView.volumeSeekBar.setProgress(progress);
    }

}
