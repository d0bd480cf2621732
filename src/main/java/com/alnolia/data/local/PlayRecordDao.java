/*
 * Reads and writes PlayRecord rows keyed by movie, episode index and part index, using BaseDao's
 * find, insert, update and delete calls. When nothing matches, lookup methods return an unsaved
 * PlayRecord prefilled with the requested keys. save later inserts or updates that record
 * depending on isNewRecord. The static OfflinePlayRecordCount is shared by all instances: it
 * enlarges the limit given to new DAOs and switches which row last returns.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

import com.alnolia.phone.data.local.*;

import java.util.List;

public class PlayRecordDao extends BaseDao<PlayRecord> {

    private static final int MAX_ROW_COUNT = 20;

    /** 记录离线播放记录 */
    public static int OfflinePlayRecordCount = 0;

    public PlayRecordDao() {
        // The static count is read once here, so changing OfflinePlayRecordCount later affects
        // only DAOs built afterwards.
        super(PlayRecord.class, MAX_ROW_COUNT + OfflinePlayRecordCount);
    }

    public boolean exist(int movieId) {

        List<PlayRecord> list = findByMovieId(movieId);
        return list != null && !list.isEmpty();
    }

    public List<PlayRecord> getPlayRecord(int movieId) {

        List<PlayRecord> list = findByMovieId(movieId);
        // Assumes findByMovieId returns a list. When the list is empty, a placeholder with only
        // movieId set is added, so callers always get at least one element.
        if (list.isEmpty()) {
            PlayRecord top = new PlayRecord();
            top.movieId = movieId;
            list.add(top);
        }
        return list;
    }

    public PlayRecord getPlayRecord(int movieId, int index, int partIndex) {
        String[] columns = {
                "movie_id", "index", "part_index"
        };
        String[] columnsValue = {
                Integer.toString(movieId), Integer.toString(index), Integer.toString(partIndex)
        };

        // Matches all three columns at once; see findBy for the query that is built.
        PlayRecord playRecord = findBy(columns, columnsValue);
        if (playRecord == null) {
            playRecord = new PlayRecord();
            playRecord.movieId = movieId;
        }
        // A stored record whose episode or part differs from the request has its resume position
        // reset to 0, so an offset from another segment is not reused.
        if (playRecord.isNewRecord()) {
            playRecord.index = index;
        } else if (playRecord.index != index) {
            playRecord.index = index;
            playRecord.position = 0;
        }
        if (playRecord.isNewRecord()) {
            playRecord.partIndex = partIndex;
        } else if (playRecord.partIndex != partIndex) {
            playRecord.partIndex = partIndex;
            playRecord.position = 0;
        }
        return playRecord;
    }

    public PlayRecord save(PlayRecord playRecord) {

        return save(playRecord, null);
    }

    public void deleteByMovieId(long movieId) {

        // The long id is converted to text because column values are passed as strings.
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public List<PlayRecord> findByMovieId(int movieId) {
        // Ordering on updated_at DESC puts the most recently updated record at index 0.
        return find("movie_id=?", new String[] {
            Integer.toString(movieId)
        }, null, null, "`" + "updated_at" + "`" + " DESC");
    }

    @Override
    public int getRowCount() {

        // Counts the list that find returns when given movie_id as its third argument, so the
        // result can differ from the raw row count. A null list falls back to BaseDao's count.
        List<PlayRecord> list = find(null, null, "movie_id", null, null);

        return list == null ? super.getRowCount() : list.size();
    }

    @Override
    public int getRowCount(SQLiteDatabase db) {

        // The db argument is used only by the fallback; find runs without it.
        List<PlayRecord> list = find(null, null, "movie_id", null, null);

        return list == null ? super.getRowCount(db) : list.size();

    }

    public PlayRecord save(PlayRecord playRecord, SQLiteDatabase db) {

        // New records take the id returned by insert. Existing ones are updated without the
        // supplied db.
        if (playRecord.isNewRecord()) {
            playRecord.id = insert(playRecord, db);
        } else {
            update(playRecord);
        }

        return playRecord;
    }

    @Override
    public PlayRecord findBy(String[] columns, String[] columnsValue) {
        PlayRecord info = null;
        StringBuilder sb = new StringBuilder();
        // Example: columns {movie_id, index} produce `movie_id` = ? AND `index` = ? , where the
        // backticks allow keyword names such as index. Arrays of different lengths return null
        // without running a query.
        if (columns.length == columnsValue.length) {
            int i = 0;
            while (i < columns.length) {
                addByColumnName(sb, columns[i]);
                if (i != columns.length - 1) {
                    sb.append(" = ? AND ");
                } else {
                    sb.append(" = ? ");
                }
                i++;
            }
            List<PlayRecord> list = find(sb.toString(), columnsValue, null, null, null);
            // When several rows match, only the first is returned.
            info = (list == null || list.isEmpty()) ? null : list.get(0);

        }
        return info;
    }

    private StringBuilder addByColumnName(StringBuilder sb, String columnName) {

        sb.append("`");
        sb.append(columnName);
        sb.append("`");
        return sb;
    }

    /**
     * 获取当前播放的片子的第几集第几个part的播放记录
     * 
     * @param index
     *            第几集
     * @param partIndex
     *            第几个part
     */
    public PlayRecord getPlayRecordByIsOnline(int movieId, int isOnline, int index, int partIndex) {
        String[] columns = {
                "movie_id", "isOnline", "index", "part_index"
        };
        String[] columnsValue = {
                Integer.toString(movieId), String.valueOf(isOnline), Integer.toString(index), Integer.toString(partIndex)
        };

        // Unlike getPlayRecord, a miss yields a new record holding all four keys, and a hit is
        // returned unchanged.
        PlayRecord playRecord = findBy(columns, columnsValue);
        if (null == playRecord) {
            playRecord = new PlayRecord();
            playRecord.movieId = movieId;
            playRecord.isOnline = isOnline;
            playRecord.index = index;
            playRecord.partIndex = partIndex;
        }

        return playRecord;
    }

    /**
     * 根据movieId和isOnline删除指定条目
     */
    public void delete(int movieId, int isOnline) {
        // SQLite column names are case-insensitive, so isOnline here and isonline elsewhere name
        // the same column.
        delete("movie_id=? and isOnline=?", new String[] {
                String.valueOf(movieId), String.valueOf(isOnline)
        });
    }

    /**
     * 获取最后的播放记录
     */
    @Override
    public PlayRecord last() {
        PlayRecord playRecord = null;
        // When offline records are counted, this returns the earliest-updated row whose isOnline
        // is 1, or null if there is none. Otherwise it defers to BaseDao.
        if (OfflinePlayRecordCount != 0) {

            List<PlayRecord> listPlayRecord = find("isOnline=?", new String[] {
                "1"
            }, null, null, "`" + "updated_at" + "`" + " ASC");
            if (!listPlayRecord.isEmpty()) {
                playRecord = listPlayRecord.get(0);
            }
        } else {
            playRecord = super.last();
        }
        return playRecord;
    }

    /**
     * 删除所有的在线播放记录
     */
    public void deleteAllOnline() {
        deleteBy("isonline", String.valueOf(1));
    }

    /**
     * 删除所有的播放记录
     */
    public void deleteAll() {
        delete("",null);
    }

    /**
     * 获取离线播放记录总数
     */
    public int getOfflineRecordCount() {
        // Counts rows whose isonline is 0; a null list counts as 0.
        List<PlayRecord> listPlayRecord = findListBy("isonline", "0");
        int count = 0;
        if (listPlayRecord != null) {
            count = listPlayRecord.size();
        }
        return count;
    }

    /**
     * 保存在线播放记录
     */
    public PlayRecord saveOnlinePlayRecord(PlayRecord playRecord){
        // Clears the insert-time flag on this instance while saving, then sets it back.
        setUpdateInsertTime(false);
        // If save throws, the flag stays false on this instance.
        PlayRecord result = save(playRecord);
        setUpdateInsertTime(true);
        return result;
    }
}
