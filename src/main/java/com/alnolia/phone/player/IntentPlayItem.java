/*
 * Wraps a single stream described by Intent extras as a PlayItem: the constructor copies title,
 * URL, file size, movie id, part id and movie type out of the intent, and the getters hand them
 * back. Everything else is fixed: quality 0 with no quality set, no cover or file path, nothing
 * downloaded, not playable, not offline, not live, always seekable, and player type 1.
 */
package com.alnolia.phone.player;

import android.content.Intent;

import com.alnolia.phone.data.local.DownloadVideoInfo;

import java.util.Set;

public class IntentPlayItem implements PlayItem {

	/**
	 * List position assigned by PlaylistSource; getProgress returns it, while getIndex always
	 * returns 0.
	 */
	public int index = 0;
	public int movieId;
	public int partId;
	public int movieType;
	private long fileSize;
	private String title;
	private String url;

	/**
	 * A null intent leaves every field at its Java default, so movieType is then 0 rather than the
	 * -1 used when only the extra is absent.
	 */
	public IntentPlayItem(Intent intent) {
		if (intent != null) {
			title = intent.getStringExtra("TITLE");
			url = intent.getStringExtra("URL");
			fileSize = intent.getLongExtra("file_size", 0L);
			movieId = intent.getIntExtra("MOVIE_ID", 0);
			partId = intent.getIntExtra("movie_part_id", 0);
			movieType = intent.getIntExtra("movie_type", -1);
		}
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public void setIndex(int i) {
	}

	@Override
	public boolean isDownloadable() {
		return false;
	}

	@Override
	public String getCoverUrl() {
		return null;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDisplayTitle() {
		return title;
	}

	@Override
	public boolean isPartDownloaded(int partId) {
		return false;
	}

	@Override
	public String getFilePath() {
		return null;
	}

	@Override
	public boolean isPlayable() {
		return false;
	}

	@Override
	public String getPartUrl(int partId) {
		// partId is ignored; every part maps to the single URL.
		return url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * The intent carries one stream, played as level 0.
	 */
	@Override
	public int getQuality() {
		return 0;
	}

	@Override
	public Set<Integer> getQualities() {
		return null;
	}

	/**
	 * Ignores quality: the one URL is returned for every level.
	 */
	@Override
	public String getUrlForQuality(int quality) {
		return url;
	}

	@Override
	public int getPlayerType() {
		return 1;
	}

	@Override
	public void pause() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public boolean isLive() {
		return false;
	}

	@Override
	public DownloadVideoInfo getDownloadInfo() {
		return null;
	}

	/**
	 * Not part of PlayItem; the size comes from the file_size extra or a later setFileSize call.
	 */
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long size) {
		fileSize = size;
	}

	@Override
	public int getProgress() {
		return index;
	}

	@Override
	public Set<Integer> getDownloadedParts() {
		return null;
	}

	@Override
	public boolean isOffline() {
		return false;
	}

	@Override
	public int getMovieId() {
		return movieId;
	}

	@Override
	public int getPartId() {
		return partId;
	}

	@Override
	public boolean isSeekable() {
		return true;
	}

	@Override
	public int getMovieType() {
		return movieType;
	}
}
