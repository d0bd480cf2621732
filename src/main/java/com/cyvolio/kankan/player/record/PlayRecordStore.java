package com.cyvolio.kankan.player.record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The play history in SQLite: one row per video and episode (videoId, cid). open and close come in
 * pairs.
 */
public class PlayRecordStore {

	private static final String DB_NAME = "play_record.db";
	private static final int VERSION = 1;
	private static final String TABLE = "playrecord";

	private static PlayRecordStore instance;

	private final Helper helper;
	private final AtomicInteger openCount = new AtomicInteger();
	private SQLiteDatabase database;

	private PlayRecordStore(Context context) {
		helper = new Helper(context.getApplicationContext());
	}

	public static PlayRecordStore getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayRecordStore.class) {
				if (instance == null) {
					instance = new PlayRecordStore(context);
				}
			}
		}
		return instance;
	}

	public synchronized void open() {
		if (openCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}
	}

	public synchronized void close() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	/**
	 * All entries, the most recently watched first.
	 */
	public ArrayList<PlayHistoryList> queryAll() {
		ArrayList<PlayHistoryList> list = new ArrayList<PlayHistoryList>();
		Cursor cursor = database.query(TABLE, new String[] {"videoId", "cid", "type", "title", "posterUrl",
				"position", "duration", "updateTime"}, null, null, null, null, "updateTime DESC");
		try {
			while (cursor.moveToNext()) {
				PlayHistoryList record = new PlayHistoryList();
				record.videoId = cursor.getString(0);
				record.cid = cursor.getInt(1);
				record.type = cursor.getInt(2);
				record.title = cursor.getString(3);
				record.posterUrl = cursor.getString(4);
				record.position = cursor.getInt(5);
				record.duration = cursor.getInt(6);
				record.updateTime = cursor.getLong(7);
				list.add(record);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void delete(String videoId, int cid) {
		database.delete(TABLE, "videoId=? and cid=?", new String[] {videoId, String.valueOf(cid)});
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table playrecord(videoId text, cid integer, type integer, title text, posterUrl text,"
					+ " position integer, duration integer, updateTime integer, primary key(videoId, cid))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
