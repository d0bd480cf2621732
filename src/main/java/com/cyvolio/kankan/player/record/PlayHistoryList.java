/*
 * Plain data holder for one play-history entry, filled by PlayRecordStore.queryAll; its public
 * fields are written directly and checked nowhere.
 */
package com.cyvolio.kankan.player.record;

/**
 * One entry of the play history: which video (and which episode, cid), how far it was watched and
 * when.
 */
public class PlayHistoryList {

	public String videoId;
	public int cid;
	/**
	 * Copied unchanged from the saved record's type.
	 */
	public int type;
	public String title;
	public String posterUrl;
	/** watched position and duration, in seconds */
	public int position;
	public int duration;
	/** last watched, in epoch millis */
	public long updateTime;
}
