/*
 * Copies an Episode's public fields into a new Episode subclass and keeps a reference to the
 * owning list for building titles. parts is the same array as the source episode's, not a copy, so
 * changes to that array show here too. quality and currentPart start at their defaults rather than
 * taking the source episode's values.
 */
package com.alnolia.yiplayer.data;

import android.text.TextUtils;

/**
 * An episode of a PlayList as the player plays it: the episode's parts and quality together with
 * the title of the list it belongs to.
 */
public class FlowVideoSource extends Episode {
    private static final long serialVersionUID = 1L;

    private final EpisodeList list;

    public FlowVideoSource(EpisodeList list, Episode episode) {
        this.list = list;
        this.id = episode.id;
        this.index = episode.index;
        this.title = episode.title;
        this.img = episode.img;
        this.subMovieId = episode.subMovieId;
        this.parts = episode.parts;
    }

    /**
     * URL to play: the current part at the chosen quality.
     */
    public String getUrl() {
        return getPlayUrl();
    }

    /**
     * The URL as the server gave it, which the player opens directly.
     */
    public String getOriginUrl() {
        return getPlayUrl();
    }

    public String getTitle() {
        return title;
    }

    /**
     * The list's title followed by the episode's, e.g. "Some Show 3"; a list of one episode, or an
     * episode without a title, shows the list's title alone.
     */
    public String getDisplayTitle() {
        String listTitle = list != null ? list.title : null;
        // Without a list or a list title, the episode's own title is returned, and that may be
        // null.
        if (TextUtils.isEmpty(listTitle)) {
            return title;
        }
        // With list title "Show", episode title "3" and five episodes, the result is "Show 3".
        // With one episode, or an episode title equal to the list title, it is just "Show".
        boolean single = list.episodes == null || list.episodes.length <= 1;
        if (single || TextUtils.isEmpty(title) || title.equals(listTitle)) {
            return listTitle;
        }
        return listTitle + " " + title;
    }

    /**
     * The sub-movie this episode plays, with its subMovieId.
     */
    public Episode getSubMovie() {
        return this;
    }
}
