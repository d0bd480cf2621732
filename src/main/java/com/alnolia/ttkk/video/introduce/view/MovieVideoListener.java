/*
 * Gets the outcome of a play check: first the list of sources, then either permission to play the
 * id or the news that it cannot be played.
 */
package com.alnolia.ttkk.video.introduce.view;

import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;

import java.util.List;

/**
 * Told what the user may play of a movie: the sites that carry it and whether it can be played.
 */
public interface MovieVideoListener {

    void onPlaySourceChecked(boolean available, List<VideoSource> videoSourceList);

    void playWithRight(int videoId);

    void onNoVideoRight(int videoId);
}
