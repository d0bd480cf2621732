/*
 * Turns seek-bar drags on the small controller into seeks. Starting a drag sets locked. Ending a
 * drag clears locked, scales the bar position by the listener's duration, seeks to that point and
 * starts playback. User changes call showDefault while the controller is showing.
 */
package com.cyvolio.kankan.player.core;

import android.widget.SeekBar;

class SmallControllerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final KankanControllerViewSmall controller;

    SmallControllerSeekListener(KankanControllerViewSmall owner) {
        controller = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.locked = false;

        int value = seekBar.getProgress();
        int maxValue = seekBar.getMax();
        // Progress out of range still leaves the controller unlocked, but no seek is made.
        if (value < 0 || value > maxValue) {
            return;
        }

        // For example, progress 1 of max 4 with a duration of 200000 gives 50000. A max of 0 with
        // progress 0 gives NaN, which the int cast turns into 0.
        float percentage = ((float) value / (float) maxValue);
        int currentPosition = (int) (percentage * controller.listener.getDuration());
        controller.listener.seekTo(currentPosition);

        controller.listener.start();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.locked = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (fromUser && controller.isShowing()) {
            controller.showDefault();
        }
    }

}
