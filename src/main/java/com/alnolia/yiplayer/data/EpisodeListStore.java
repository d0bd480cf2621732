/*
 * Process-wide static slot holding one list and two start indexes. Every write goes through the
 * synchronized setEpisodeList, so the three values are replaced together, and each getter is
 * synchronized on the class too. Each write overwrites the previous values, which stay until the
 * next write. setPlayingList and save are only other names for the same write.
 */
package com.alnolia.yiplayer.data;

/**
 * Hands the list to play, with the episode and part to start at, from the screen that loaded it
 * to the player, which reads it back with getEpisodeList, getEpisodeIndex and getPartIndex.
 */
public class EpisodeListStore {

    /**
     * Static, so the saved list outlives the screen that saved it and is shared by all readers in
     * the process.
     */
    private static EpisodeList sEpisodeList;
    private static int sEpisodeIndex;
    private static int sPartIndex;

    private EpisodeListStore() {
    }

    public static synchronized void setEpisodeList(EpisodeList episodeList, int episodeIndex,
            int partIndex) {
        sEpisodeList = episodeList;
        sEpisodeIndex = episodeIndex;
        sPartIndex = partIndex;
    }

    public static void setPlayingList(EpisodeList episodeList, int episodeIndex, int partIndex) {
        setEpisodeList(episodeList, episodeIndex, partIndex);
    }

    public static void save(EpisodeList episodeList, int episodeIndex, int partIndex) {
        setEpisodeList(episodeList, episodeIndex, partIndex);
    }

    public static synchronized EpisodeList getEpisodeList() {
        return sEpisodeList;
    }

    public static synchronized int getEpisodeIndex() {
        return sEpisodeIndex;
    }

    public static synchronized int getPartIndex() {
        return sPartIndex;
    }
}
