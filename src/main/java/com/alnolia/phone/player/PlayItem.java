package com.alnolia.phone.player;

import com.alnolia.phone.data.local.DownloadVideoInfo;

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

	/**
	 * Quality level now played, 0 to 4.
	 */
	int getQuality();

	/**
	 * Same as getQuality.
	 */
	default int getQualityCode() {
		return getQuality();
	}

	/**
	 * Quality levels the item can be played at; null when it offers just one stream.
	 */
	Set<Integer> getQualities();

	/**
	 * Same as getQualities.
	 */
	default Set<Integer> getAvailableQualities() {
		return getQualities();
	}

	/**
	 * URL of the stream at that quality level; null when there is none.
	 */
	String getUrlForQuality(int quality);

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
