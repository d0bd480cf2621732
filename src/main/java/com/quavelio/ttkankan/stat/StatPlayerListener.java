/*
 * Adapts the player's PlayerEventListener callbacks to statistics. Each callback forwards its
 * PlaybackSource to StatEvents.reportPlayerEvent with the matching event code, so the drag
 * tracking and null checks live there.
 */
package com.quavelio.ttkankan.stat;

import com.alnolia.phone.player.PlaybackSource;
import com.cyvolio.kankan.player.listener.PlayerEventListener;

public class StatPlayerListener implements PlayerEventListener {

	@Override
	public void onEventStartPlay(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_START_PLAY);
	}

	@Override
	public void onEventStartPlayAfterBuffer(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_START_PLAY_AFTER_BUFFER);
	}

	@Override
	public void onEventRestartPlayAfterBuffer(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_RESTART_PLAY_AFTER_BUFFER);
	}

	@Override
	public void onEventStopPlayBuffer(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_STOP_PLAY_BUFFER);
	}

	@Override
	public void onEventDragWhilePlay(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_DRAG_WHILE_PLAY);
	}

	/**
	 * This callback yields a report only if a drag callback came after the last reset.
	 */
	@Override
	public void onEventRestartPlayAferDrag(PlaybackSource playbackSource) {
		StatEvents.reportPlayerEvent(playbackSource, StatEvents.PLAYER_EVENT_RESTART_PLAY_AFTER_DRAG);
	}
}
