/*
 * Holds one process-wide playback request: the album, the episode index and offset to start at,
 * and two flags. The start methods create the shared instance on first use under the class lock
 * and overwrite its contents, so each call replaces the previous request. getInstance returns null
 * until one of them has run.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.Album;

public class PlaySession {

	/**
	 * Public and mutable, so callers may change the flags after a start call without going through
	 * the session methods.
	 */
	public boolean resumeOnStart;
	public boolean skipIntro;
	private static PlaySession instance = null;
	private Album movie;
	private int startIndex;
	private int startOffset;

	/**
	 * Starts at offset 0 with both flags cleared.
	 */
	public static void startPlayback(Album movie, int startIndex) {
		startPlaybackAt(movie, startIndex, 0);
	}

	public synchronized static void startPlaybackAt(Album movie, int startIndex, int startOffset) {
		if (instance == null) {
			instance = new PlaySession();
		}

		instance.initSession(movie, startIndex, startOffset);
	}

	public synchronized static void startPlaybackWithFlag(Album movie, int startIndex, int startOffset,
			boolean resumeOnStart) {
		if (instance == null) {
			instance = new PlaySession();
		}
		instance.initSessionWithFlag(movie, startIndex, startOffset, resumeOnStart);
	}

	public synchronized static void startPlaybackWithFlags(Album movie, int startIndex, int startOffset,
			boolean resumeOnStart, boolean skipIntro) {
		if (instance == null) {
			instance = new PlaySession();
		}
		instance.initSessionWithFlags(movie, startIndex, startOffset, resumeOnStart, skipIntro);
	}

	public static PlaySession getInstance() {
		return instance;
	}

	public Album getMovie() {
		return movie;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getStartOffset() {
		return startOffset;
	}

	private void initSession(Album movie, int startIndex, int startOffset) {
		this.movie = movie;
		this.startIndex = startIndex;
		this.startOffset = startOffset;
		// Clearing both flags here means startPlayback and startPlaybackAt drop flags left from an
		// earlier session; the flag variants set theirs afterwards.
		resumeOnStart = false;
		skipIntro = false;
	}

	private void initSessionWithFlag(Album movie, int startIndex, int startOffset, boolean resumeOnStart) {
		initSession(movie, startIndex, startOffset);
		this.resumeOnStart = resumeOnStart;
	}

	private void initSessionWithFlags(Album movie, int startIndex, int startOffset, boolean resumeOnStart,
			boolean skipIntro) {
		initSession(movie, startIndex, startOffset);
		this.skipIntro = skipIntro;
		this.resumeOnStart = resumeOnStart;
	}

}
