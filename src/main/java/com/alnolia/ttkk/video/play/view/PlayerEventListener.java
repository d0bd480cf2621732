/*
 * Lets a detail fragment start playback by episode list, video id or movie id, and switch the top
 * area between the player and a poster.
 */
package com.alnolia.ttkk.video.play.view;

import com.alnolia.yiplayer.data.EpisodeList;

/**
 * The player screen as the detail fragments below the player see it: what to play and whether the
 * player or a poster shows.
 */
public interface PlayerEventListener {

    void playVideo(EpisodeList episodeList);

    void playVideo(int videoId);

    void playMovie(int movieId);

    void showPoster(String url);

    void showPlayer();

    void hidePlayer();
}
