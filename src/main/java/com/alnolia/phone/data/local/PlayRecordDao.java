/*
 * Manages movie play records through lookups that fall back to new unsaved records, a findBy
 * override that keeps only the most recently updated match, and deletes by movie or online flag.
 * The count passed to BaseDao is 20 plus the static OfflinePlayRecordCount. While that counter is
 * non-zero, last prefers the oldest online record. getRowCount counts distinct movies rather than
 * rows. saveOnlinePlayRecord turns timestamp stamping off around its save, so a merged record
 * keeps the time it carries.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class PlayRecordDao extends BaseDao<PlayRecord> {

	private static final int MAX_ROW_COUNT = 20;
	/**
	 * Public and mutable. The constructor reads it once, while last reads it on every call.
	 */
	public static int OfflinePlayRecordCount = 0;

	public PlayRecordDao() {
		// Read only here, so changing OfflinePlayRecordCount later affects only DAOs created after
		// the change.
		super(PlayRecord.class, MAX_ROW_COUNT + OfflinePlayRecordCount);
	}

	public boolean exist(int movieId) {
		List<PlayRecord> playRecords = findByMovieId(movieId);
		return playRecords != null && !playRecords.isEmpty();
	}
	
	public List<PlayRecord> getPlayRecord(int movieId) {
		List<PlayRecord> playRecords = findByMovieId(movieId);
		// An unsaved record holding just the movie id is added, so the returned list is never
		// empty; in that case it holds this single placeholder.
		if (playRecords.isEmpty()) {
			PlayRecord playRecord = new PlayRecord();
			playRecord.movieId = movieId;
			playRecords.add(playRecord);
		}
		return playRecords;
	}
	
	public PlayRecord getPlayRecord(int movieId, int index, int partIndex) {
		// Resolved by the findBy override below, so among several matches the most recently
		// updated one wins.
		PlayRecord playRecord = findBy(new String[]{"movie_id", "index", "part_index"},
				new String[]{Integer.toString(movieId), Integer.toString(index), Integer.toString(partIndex)});

		if (playRecord == null) {
			playRecord = new PlayRecord();
			playRecord.movieId = movieId;
		}
		// A new record takes the requested episode index. An existing one with a different index
		// is moved to it and its position is reset to 0, so one episode's progress is not applied
		// to another.
		if (playRecord.isNewRecord()) {
			playRecord.index = index;
		} else if (playRecord.index != index) {
			playRecord.index = index;
			playRecord.position = 0;
		}
		// The same rule applies to the part index: switching parts restarts at position 0.
		if (playRecord.isNewRecord()) {
			playRecord.partIndex = partIndex;
		} else if (playRecord.partIndex != partIndex) {
			playRecord.partIndex = partIndex;
			playRecord.position = 0;
		}
		return playRecord;
	}
	
	public PlayRecord save(PlayRecord record) {
		return save(record, null);
	}

	public void deleteByMovieId(long movieId) {
		deleteBy("movie_id", String.valueOf(movieId));
	}
	
	public List<PlayRecord> findByMovieId(int movieId) {
		// Ordered newest first by updated_at, so the first element is the movie's latest progress.
		return find("movie_id=?", new String[]{Integer.toString(movieId)}, null, null, "`updated_at` DESC");
	}
	
	@Override
	public int getRowCount() {
		// movie_id fills the group-by slot of find, so each movie counts once; three rows for
		// movie 7 and one for movie 9 give 2.
		List<PlayRecord> playRecordList = find(null, null, "movie_id", null, null);
		if(playRecordList == null){
			// Only when find yields null does the count fall back to the base implementation.
			return super.getRowCount();
		} 
		 
		return playRecordList.size();
	}
	
	@Override
	public int getRowCount(SQLiteDatabase db) {
		// Gives the same distinct-movie count as the no-argument version; db is used only by the
		// fallback.
		List<PlayRecord> playRecordList = find(null, null, "movie_id", null, null);
		if(playRecordList == null){
			return super.getRowCount(db);
		} 
		 
		return playRecordList.size();
	}
	
	public PlayRecord save(PlayRecord record, SQLiteDatabase db) {
		if (record.isNewRecord()) {
			// The id from insert is written back onto the record before it is returned.
			record.id = insert(record, db);
		} else {
			update(record);
		}
		return record;
	}
	
	@Override
	public PlayRecord findBy(String[] keyNames, String[] keyValues) {
		PlayRecord playRecord = null;
		StringBuilder sbSql = new StringBuilder();
		
		// Names and values must pair up. With unequal lengths no query runs and null is returned.
		if (keyNames.length == keyValues.length) {
			for (int i = 0; i < keyNames.length; i++) {
				// Column names are wrapped in backticks because index is an SQL keyword. For
				// movie_id, index and part_index the clause becomes `movie_id` = ? AND `index` = ?
				// AND `part_index` = ? .
				addByColumnName(sbSql, keyNames[i]);
				if (i != keyNames.length - 1) {
					sbSql.append(" = ? AND ");
				} else {
					sbSql.append(" = ? ");
				}
			}
			
			List<PlayRecord> playRecords = find(sbSql.toString(),
					keyValues, null, null, "`updated_at` DESC");
			
			if (playRecords != null && !playRecords.isEmpty()) {
				// Results are ordered by updated_at descending, so this is the most recently
				// updated match.
				playRecord = playRecords.get(0);
			}
		}
		
		return playRecord;
	}
	
	private StringBuilder addByColumnName(StringBuilder sbSql,
			String columnName) {
		sbSql.append("`");
		sbSql.append(columnName);
		sbSql.append("`");
		return sbSql;

	}
	
	public PlayRecord getPlayRecordByIsOnline(int movieId,int isOnline,int index, int partIndex) {
		// isOnline matches the isonline column because SQLite column names ignore case.
		PlayRecord playRecord = findBy(new String[]{ "movie_id","isOnline", "index", "part_index"},
				new String[]{Integer.toString(movieId),String.valueOf(isOnline), Integer.toString(index), Integer.toString(partIndex)});

		// Unlike getPlayRecord, a new record here gets every lookup key, including the online
		// flag.
		if (playRecord == null) {
			playRecord = new PlayRecord();
			playRecord.movieId = movieId;			
			
			playRecord.isOnline = isOnline;		
			playRecord.index = index;
			playRecord.partIndex = partIndex;
		}
		return playRecord;
	}
	
	
	public void delete(int movieId, int isOnline) {
		// Removes every record of the movie with the given online flag, across all its episodes
		// and parts.
		delete("movie_id=? and isOnline=?", new String[]{String.valueOf(movieId),String.valueOf(isOnline)});
	}
	
	
	@Override
	public PlayRecord last() {
		
		// While offline records are counted, this returns the record flagged online (isOnline 1)
		// with the earliest updated_at instead of the base choice, or null when there is none.
		if (0 != OfflinePlayRecordCount) {
			
			PlayRecord playRecord = null;
			List<PlayRecord> playRecords = find("isOnline=?",new String[]{"1"} , null, null, "`updated_at` ASC");
			if (!playRecords.isEmpty()) {
				playRecord = playRecords.get(0);
			}
			return playRecord;
		}
		
		return super.last();

	}
	
	
	public void deleteAllOnline() {
		// Deletes every record flagged online and leaves offline ones in place.
		deleteBy("isonline", String.valueOf(1));
		
	}

	public void deleteAll() {
		delete("", null);
	}
	
	public int getOfflineRecordCount() {
		// Counts rows whose isonline column is 0; a null result counts as zero.
		List<PlayRecord> playRecords = findListBy("isonline", "0");
		
		return playRecords != null ? playRecords.size() : 0;
		
	 }
	
	/**
	 * Timestamp stamping is switched off with setUpdateInsertTime(false) and is switched back
	 * on before this method returns.
	 */
	public PlayRecord saveOnlinePlayRecord(PlayRecord record) {
		PlayRecord result = record;

		// With stamping off, the updatedAt each record carries is written as is, which the
		// comparison below relies on. The offline lookup that follows goes through the findBy
		// override, so the newest offline match is the one compared.
		setUpdateInsertTime(false);

		// 查找 movie_id, index, part_index 相同且 isOnline 为 0 的记录
		PlayRecord tmp = findBy(new String[] { "movie_id", "isOnline", "index", "part_index" },
				new String[] {
						Integer.toString(record.movieId), String.valueOf(0), Integer.toString(record.index),
						Integer.toString(record.partIndex) });

		if (tmp == null) { // 没找到，直接保存
			result = save(record);

		} else { // 找到，比较 updated 时间，已有记录较新时沿用其进度和时间
			// When the offline row is newer, its position and time replace the incoming ones. For
			// example, an offline row updated at 2000 with position 300, against an incoming
			// record at 1500, leaves the record saved with position 300 and time 2000.
			if (tmp.updatedAt > record.updatedAt) {
				record.position = tmp.position;
				record.updatedAt = tmp.updatedAt;
				result = save(record);
			} else{
				// The incoming record is at least as new, so it is saved unchanged.
				result = save(record);
			}
		}

		// Turns stamping back on for later saves through this DAO.
		setUpdateInsertTime(true);
		return result;
	}
	
}
