/*
 * Wraps each non-null episode of the list in a FlowVideoSource once, at construction, and moves a
 * cursor over that array. previous and next step exactly one slot and can land on a null slot, in
 * which case they return null after the cursor has already moved. getEpisode refuses null slots
 * and leaves the cursor where it was. The sources array is built once, so later changes to the
 * EpisodeList's episodes array are not seen.
 */
package com.alnolia.yiplayer.data;

/**
 * The episodes of an EpisodeList in play order, with the one now played. Navigation returns null
 * for a missing (null) episode, so callers can skip it.
 */
public class PlayList {

    protected final EpisodeList episodeList;
    private final FlowVideoSource[] sources;
    private int currentIndex;

    /**
     * startIndex outside the list starts at the first episode.
     */
    public PlayList(EpisodeList episodeList, int startIndex) {
        this.episodeList = episodeList;
        // A null episodes array gives an empty list, in which every lookup returns null.
        int count = episodeList.episodes != null ? episodeList.episodes.length : 0;
        sources = new FlowVideoSource[count];
        for (int i = 0; i < count; i++) {
            Episode episode = episodeList.episodes[i];
            sources[i] = episode != null ? new FlowVideoSource(episodeList, episode) : null;
        }
        // With five episodes, a startIndex of 7 or -1 starts at 0. The start slot itself may still
        // be null.
        currentIndex = (startIndex >= 0 && startIndex < count) ? startIndex : 0;
    }

    public String getTitle() {
        return episodeList.title;
    }

    /**
     * Id of the video the list plays.
     */
    public int getPlayListId() {
        return episodeList.id;
    }

    public int getEpisodeCount() {
        return sources.length;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Episode getCurrentEpisode() {
        return getFlowVideoSource();
    }

    /**
     * The episode now played; null for an empty list.
     */
    public FlowVideoSource getFlowVideoSource() {
        // The bounds check covers the empty list, where currentIndex 0 equals the length 0.
        return currentIndex < sources.length ? sources[currentIndex] : null;
    }

    public boolean hasPrevious() {
        return currentIndex > 0;
    }

    /**
     * Moves to the previous episode and returns it; null when there is none.
     */
    public Episode previous() {
        if (!hasPrevious()) {
            return null;
        }
        // The cursor moves before the slot is read, so a null slot still becomes the current
        // position.
        currentIndex--;
        return sources[currentIndex];
    }

    public boolean hasNext() {
        // For an empty list, length - 1 is -1, so this is false and next() returns null.
        return currentIndex < sources.length - 1;
    }

    /**
     * Moves to the next episode and returns it; null when there is none.
     */
    public Episode next() {
        if (!hasNext()) {
            return null;
        }
        currentIndex++;
        return sources[currentIndex];
    }

    /**
     * Moves to the episode at index and returns it. An index outside the list, or a missing
     * episode, returns null and keeps the current one.
     */
    public Episode getEpisode(int index) {
        if (index < 0 || index >= sources.length || sources[index] == null) {
            return null;
        }
        currentIndex = index;
        return sources[index];
    }
}
