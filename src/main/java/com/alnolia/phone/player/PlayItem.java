package com.alnolia.phone.player;

import com.alnolia.data.local.DownloadVideoInfo;

import java.util.Set;

/**
 * One playable entry handed to the player by a PlaybackSource, with its URLs, ids and download
 * state.
 */
public interface PlayItem {

	int getMovieType();

	int getIndex();

	void setIndex(int index);

	boolean isDownloadable();

	boolean isPartDownloaded(int partId);

	int getProgress();

	String getPartUrl(int partId);

	String getCoverUrl();

	String getTitle();

	String getDisplayTitle();

	String getFilePath();

	boolean isPlayable();

	String getUrl();

	int getPlayerType();

	void pause();

	void release();

	boolean isFinished();

	boolean isLive();

	DownloadVideoInfo getDownloadInfo();

	Set<Integer> getDownloadedParts();

	boolean isOffline();

	int getMovieId();

	int getPartId();

	boolean isSeekable();
}
