package com.alnolia.ttkk.mine.download.view;

/**
 * The screen that picks the episodes and the quality of a download, as EpisodeLoader serves it.
 */
public interface DownloadEpisodeView {
}
