/*
 * Exposes the season and movie fields inherited from SeasonPlayItem and checks the download table
 * for that pair.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.data.local.DownloadVideoInfoDao;

/**
 * One season of a library album as the player's controllers know it: a SeasonPlayItem that also
 * gives its season, the video id and whether a download of it exists.
 */
public class LocalPlayerItem extends SeasonPlayItem {

	public LocalPlayerItem(Album album, Season season, int position) {
		super(album, season, position);
	}

	public Season getSeason() {
		return season;
	}

	public int getVideoId() {
		return movie.id;
	}

	/** Whether a download of this season was created. */
	public boolean hasDownloadTask() {
		// Each call builds a new DownloadVideoInfoDao and runs one query on videoId and partId,
		// with movie.id and season.id passed as text. Any stored row for the pair counts.
		return new DownloadVideoInfoDao().findBy(new String[]{"videoId", "partId"},
				new String[]{Integer.toString(movie.id), Integer.toString(season.id)}) != null;
	}
}
