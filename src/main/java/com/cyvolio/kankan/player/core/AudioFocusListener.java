/*
 * Audio focus listener bound to a player view; onAudioFocusChange ignores every focus change it
 * receives.
 */
package com.cyvolio.kankan.player.core;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final KankanPlayerView playerView;

    AudioFocusListener(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

}
