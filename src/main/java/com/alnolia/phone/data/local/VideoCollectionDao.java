/*
 * Gives movie-keyed access to stored VideoCollection rows on top of BaseDao, with lookups and
 * deletes matching the movie_id column and the isonline column separating online rows from offline
 * ones. The list reads start from findAllOrderByUpdatedAt and then, for each collection, ask
 * PlayRecordDao for a matching play record and copy its update time, position and duration onto
 * the collection object. Every save ends in save(VideoCollection, SQLiteDatabase), which inserts
 * or updates depending on isNewRecord.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class VideoCollectionDao extends BaseDao<VideoCollection> {
    /**
     * Row limit handed to the BaseDao constructor for this table.
     */
    private static final int MAX_ROW_COUNT = 20;
    public static int OfflineCollectionRecordCount = 0;
    private PlayRecordDao playRecordDao = new PlayRecordDao();

    public VideoCollectionDao() {
        super(VideoCollection.class, MAX_ROW_COUNT);
    }

    /**
     * Never returns null: when no row has this movie id it returns a fresh, unsaved
     * VideoCollection carrying only movieId, ready to be filled and passed to save.
     */
    public VideoCollection getVideoCollection(int movieId) {
        VideoCollection videoCollection;
        videoCollection = findByMovieId(movieId);
        if (videoCollection == null) {
            videoCollection = new VideoCollection();
            videoCollection.movieId = movieId;
        }
        return videoCollection;
    }

    public VideoCollection save(VideoCollection videoCollection) {
        return save(videoCollection, null);
    }

    /**
     * Takes a long but only turns it into text for the movie_id match, so movie 42 as an int or a
     * long gives the same "42".
     */
    public void deleteByMovieId(long movieId) {
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public VideoCollection findByMovieId(int movieId) {
        return findBy("movie_id", Integer.toString(movieId));
    }

    /**
     * 删除所有 isonline 为 1 的收藏
     */
    public void deleteAllOnline() {
        deleteBy("isonline", String.valueOf(1));
    }

    public List<VideoCollection> findAllWithPlayRecord() {
        List<VideoCollection> videoCollections = findAllOrderByUpdatedAt();
        // Each collection costs one extra PlayRecord query; collections with no play record keep
        // whatever lastPlayTime, position and duration they already had.
        for (VideoCollection videoCollection : videoCollections) {
            PlayRecord playRecord = playRecordDao.findBy("movie_id", Integer.toString(videoCollection.movieId));
            if (playRecord != null) {
                videoCollection.lastPlayTime = playRecord.updatedAt;
                videoCollection.position = playRecord.position;
                videoCollection.duration = playRecord.duration;
            }
        }
        return videoCollections;
    }

    /**
     * Same merge, but the play record must also match the online flag; for movie 42 with isOnline
     * 0 the query values are "42" and "0".
     */
    public List<VideoCollection> findAllWithPlayRecord(int isOnline) {
        List<VideoCollection> videoCollections = findAllOrderByUpdatedAt();
        String[] fields = {"movie_id", "isOnline"};
        for (VideoCollection videoCollection : videoCollections) {
            String[] values = {Integer.toString(videoCollection.movieId), String.valueOf(isOnline)};
            PlayRecord playRecord = playRecordDao.findBy(fields, values);
            if (playRecord != null) {
                videoCollection.lastPlayTime = playRecord.updatedAt;
                videoCollection.position = playRecord.position;
                videoCollection.duration = playRecord.duration;
            }
        }
        return videoCollections;
    }

    /**
     * Only the insert path receives db, and the id it returns is written back onto the object so a
     * later save of the same object takes the update branch.
     */
    public VideoCollection save(VideoCollection videoCollection, SQLiteDatabase db) {
        if (videoCollection.isNewRecord()) {
            videoCollection.id = insert(videoCollection, db);
        } else {
            update(videoCollection);
        }
        return videoCollection;
    }

    /**
     * Counts offline rows by loading them all as a list; a null list counts as 0.
     */
    public int getOfflineRecordCount() {
        List<VideoCollection> list = findListBy("isonline", "0");
        return list != null ? list.size() : 0;
    }

    /**
     * Calls setUpdateInsertTime(false) on this DAO before the save; nothing here sets it back, so
     * later saves through the same instance keep that setting.
     */
    public VideoCollection saveCloudCollectionRecord(VideoCollection videoCollection) {
        this.setUpdateInsertTime(false);
        return this.save(videoCollection);
    }
}
