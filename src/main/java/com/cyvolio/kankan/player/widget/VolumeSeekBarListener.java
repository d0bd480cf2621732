/*
 * Turns seek bar movement into a music-stream volume on a KankanControllerVolumeView. Two one-shot
 * flags on the view each swallow exactly one progress change and then reset. audioAttached is
 * checked first, so with both flags set only it is cleared on that change. Otherwise the volume is
 * the progress fraction of the stream's maximum.
 */
package com.cyvolio.kankan.player.widget;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KankanControllerVolumeView volumeView;

    VolumeSeekBarListener(KankanControllerVolumeView volumeView) {
        this.volumeView = volumeView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (volumeView.audioAttached) {
            volumeView.audioAttached = false;
            return;
        }
        if (volumeView.userAdjusting) {
            volumeView.userAdjusting = false;
            return;
        }
        float per = progress / (float) seekBar.getMax();
        if (per < 0.0f || per > 1.0f) {
            return;
        }
        if (volumeView.audioController != null) {
            // Example: progress 50 of a max of 100, with a stream max of 15, gives 7.5, truncated
            // to 7.
            int vol = (int) (volumeView.audioController.getMaxVolume(AudioManager.STREAM_MUSIC) * per);
            volumeView.setVolume(vol);
            if (volumeView.listener != null) {
                volumeView.listener.onVolumeChanged(volumeView.audioController, per);
            }
        }
    }
}
