/*
 * Serializable container of an id, a title, a poster URL, a type code and an episodes array. The
 * array is fixed by the constructor and filled by index with setEpisode or addEpisode, which
 * behave the same and ignore indexes outside it.
 */
package com.alnolia.yiplayer.data;

import java.io.Serializable;

/**
 * The episodes of one video, as the player plays them. vvType says what kind of video it is (2 a
 * movie or trailer, 3 a short video).
 */
public class EpisodeList implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;

    public String title;

    public String posterUrl;

    public int vvType;

    public Episode[] episodes;

    public EpisodeList() {
    }

    public EpisodeList(int episodeCount) {
        // Slots start null; PlayList later treats a null slot as a missing episode.
        episodes = new Episode[episodeCount];
    }

    /**
     * An index outside the episodes array is ignored.
     */
    public void setEpisode(Episode episode, int index) {
        if (episodes != null && index >= 0 && index < episodes.length) {
            episodes[index] = episode;
        }
    }

    public void addEpisode(Episode episode, int index) {
        setEpisode(episode, index);
    }
}
