/*
 * Adds nothing to PlayList: the subtype alone marks the list, and its constructor passes both
 * arguments straight to PlayList.
 */
package com.alnolia.yiplayer.data;

/**
 * The play list a launch intent hands over (see PlayListParser): an EpisodeList whose episodes
 * offer a choice of quality, so the controller shows the quality switch for it.
 */
public class PlayList2 extends PlayList {

    public PlayList2(EpisodeList episodeList, int episodeIndex) {
        super(episodeList, episodeIndex);
    }
}
