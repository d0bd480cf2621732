/*
 * Reads the int extra "PLAY_MODE" from the intent, which defaults to -1 when absent. For mode 0,
 * it wraps the list saved in EpisodeListStore in a PlayList2 that starts at the saved episode
 * index.
 */
package com.alnolia.yiplayer.data;

import android.content.Intent;

/**
 * Builds the play list a launch intent asks for.
 */
public class PlayListParser {

    /** "PLAY_MODE" value: play the EpisodeList saved in EpisodeListStore. */
    public static final int PLAY_MODE_EPISODE_LIST = 0;

    private PlayListParser() {
    }

    /**
     * With "PLAY_MODE" 0, the EpisodeList saved in EpisodeListStore, from its saved episode.
     * Returns null for any other mode and when no list with episodes was saved.
     */
    public static PlayList parse(Intent intent) {
        if (intent == null || intent.getIntExtra("PLAY_MODE", -1) != PLAY_MODE_EPISODE_LIST) {
            return null;
        }
        EpisodeList episodeList = EpisodeListStore.getEpisodeList();
        if (episodeList == null || episodeList.episodes == null || episodeList.episodes.length == 0) {
            return null;
        }
        // The saved part index is not used here. A saved episode index outside the list makes
        // PlayList start at episode 0.
        return new PlayList2(episodeList, EpisodeListStore.getEpisodeIndex());
    }
}
