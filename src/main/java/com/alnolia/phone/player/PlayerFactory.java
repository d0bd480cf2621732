/*
 * Picks the PlaybackSource for a player intent from its PLAY_MODE extra: 0 replays the shared
 * PlaySession, 1 builds a list from the intent's arrays, and a null intent or any other mode
 * yields null.
 */
package com.alnolia.phone.player;

import android.content.Intent;

public class PlayerFactory {

    public static PlaybackSource createPlayer(Intent intent) {
        PlaybackSource player = null;
        if (intent == null) {
            return player;
        }
        int playMode = intent.getIntExtra("PLAY_MODE", -1);
        switch (playMode) {
            case 0:
                player = new MoviePlayList(PlaySession.getInstance());
                break;
            case 1:
                player = new PlaylistSource(intent);
                break;
        }
        return player;
    }
}
