/*
 * Keeps RandomVideoPlayRecord rows by movie id, passing a count of 100 to BaseDao with
 * setUseLastWhenOutMaxCount turned off. save(int) is the public way to add an id, and
 * getRandomPlayRecord looks one up.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

public class RandomVideoPlayRecordDao extends BaseDao<RandomVideoPlayRecord> {

	private static final int MAX_ROW_COUNT = 100;

	public RandomVideoPlayRecordDao() {
		super(RandomVideoPlayRecord.class, MAX_ROW_COUNT);
		// Set in the constructor, so the setting is in place before any row is written.
		setUseLastWhenOutMaxCount(false);
	}

	public RandomVideoPlayRecord getRandomPlayRecord(int movieId) {
		return findBy("movie_id", String.valueOf(movieId));
	}
	
	public RandomVideoPlayRecord save(int movieId){
		// A fresh record is built on every call, so no existing row for the movie id is looked up
		// first.
		RandomVideoPlayRecord randomVideoPlayRecord = new RandomVideoPlayRecord();
		randomVideoPlayRecord.movieId = movieId;
		return save(randomVideoPlayRecord, null);
	}
	
	private RandomVideoPlayRecord save(RandomVideoPlayRecord RandomVideoPlayRecord, SQLiteDatabase db) {
		if (RandomVideoPlayRecord.isNewRecord()) {
			// The insert result becomes the record's id.
			RandomVideoPlayRecord.id = insert(RandomVideoPlayRecord, db);
		} else {
			update(RandomVideoPlayRecord);
		}
		return RandomVideoPlayRecord;
	}
}
