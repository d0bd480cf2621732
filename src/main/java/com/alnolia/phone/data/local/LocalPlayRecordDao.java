/*
 * Reads and writes LocalPlayRecord rows by file path. getLocalPlayRecord never returns null, and
 * save picks insert or update from the record's isNewRecord state.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

public class LocalPlayRecordDao extends BaseDao<LocalPlayRecord> {

	public LocalPlayRecordDao() {
		super(LocalPlayRecord.class);
	}

	public LocalPlayRecord getLocalPlayRecord(String path) {
		// With no stored row, an unsaved record holding only the path is returned, ready to be
		// filled in and passed to save.
		LocalPlayRecord playRecord = findByPath(path);
		if (playRecord == null) {
			playRecord = new LocalPlayRecord();
			playRecord.path = path;
		}
		return playRecord;
	}
	
	public LocalPlayRecord findByPath(String path) {
		return findBy("path", path);
	}
	
	public LocalPlayRecord save(LocalPlayRecord record) {
		return save(record, null);
	}
	
	public LocalPlayRecord save(LocalPlayRecord record, SQLiteDatabase db) {
		if (record.isNewRecord()) {
			// The value returned by insert is written back as the record's id before the record is
			// returned.
			record.id = insert(record, db);
		} else {
			update(record);
		}
		return record;
	}
	
	public void deleteByPath(String path) {
		deleteBy("path", path);
	}
}
