/*
 * Reads and deletes play-history entries through PlayRecordDao, one entry per movie, with saved
 * milliseconds turned into seconds. A single shared instance serves all callers, and every query
 * or delete builds a fresh DAO.
 */
package com.cyvolio.kankan.player.record;

import android.content.Context;

import com.alnolia.phone.data.local.PlayRecord;
import com.alnolia.phone.data.local.PlayRecordDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The play history: the play records that the player saves (PlayRecordDao, in the phone core's
 * database), one entry a movie (videoId, its latest episode as cid). open and close come in pairs;
 * the database stays open for the phone core.
 */
public class PlayRecordStore {

	private static PlayRecordStore instance;

	public static PlayRecordStore getInstance(Context context) {
		// The second check inside the lock keeps two threads that both saw null from building two
		// stores.
		if (instance == null) {
			synchronized (PlayRecordStore.class) {
				if (instance == null) {
					instance = new PlayRecordStore();
				}
			}
		}
		return instance;
	}

	public void open() {
	}

	public void close() {
	}

	/**
	 * All entries, the most recently watched first.
	 */
	public ArrayList<PlayHistoryList> queryAll() {
		ArrayList<PlayHistoryList> list = new ArrayList<PlayHistoryList>();
		// Movie ids already taken, used to keep one entry per movie.
		Set<Integer> movies = new HashSet<Integer>();
		for (PlayRecord saved : new PlayRecordDao().findAllOrderByUpdatedAt()) {
			// add returns false for a movie already seen, so each movie keeps only the first
			// record in the DAO's order, and its later records are dropped.
			if (movies.add(saved.movieId)) {
				PlayHistoryList record = new PlayHistoryList();
				record.videoId = String.valueOf(saved.movieId);
				record.cid = saved.index;
				record.type = saved.type;
				record.title = saved.name;
				record.posterUrl = saved.photoGallery;
				// the player saves milliseconds
				record.position = saved.position / 1000;
				record.duration = saved.duration / 1000;
				record.updateTime = saved.updatedAt;
				list.add(record);
			}
		}
		return list;
	}

	public void delete(String videoId, int cid) {
		// Deletes every record matching both the movie id and the episode index; videoId goes in
		// as the bound string, so it must be the movie id as queryAll wrote it.
		new PlayRecordDao().delete("movie_id=? and `index`=?", new String[] {videoId, String.valueOf(cid)});
	}
}
