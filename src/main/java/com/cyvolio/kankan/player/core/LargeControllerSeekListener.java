/*
 * Turns seek-bar drags on the large controller into seeks. Starting a drag sets locked. Ending a
 * drag clears locked, maps the bar position to a time, seeks there and starts playback. Changes
 * made by the user call showDefault while the controller is showing.
 */
package com.cyvolio.kankan.player.core;

import android.widget.SeekBar;

class LargeControllerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final KankanControllerViewLarge controller;

    LargeControllerSeekListener(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.locked = false;

        int value = seekBar.getProgress();
        int maxValue = seekBar.getMax();
        // Progress out of range returns only after the lock is released, so nothing is seeked but
        // the controller is still unlocked.
        if (value < 0 || value > maxValue) {
            return;
        }

        // For example, progress 250 of max 1000 with a duration of 120000 gives 0.25 × 120000 =
        // 30000.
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
