/*
 * Callbacks for playback events (first start, drag during play, buffering stop, and restarts after
 * buffering or a drag), each given the PlaybackSource that raised it.
 */
package com.cyvolio.kankan.player.listener;

import com.alnolia.phone.player.PlaybackSource;

public interface PlayerEventListener {

    public void onEventStartPlay(PlaybackSource controller);

    public void onEventRestartPlayAferDrag(PlaybackSource controller);

    public void onEventStartPlayAfterBuffer(PlaybackSource controller);

    public void onEventDragWhilePlay(PlaybackSource controller);

    public void onEventStopPlayBuffer(PlaybackSource controller);

    public void onEventRestartPlayAfterBuffer(PlaybackSource controller);

}
