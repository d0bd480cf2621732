/*
 * Gives movie-keyed access to stored VideoFollow rows on top of BaseDao, with lookups and deletes
 * matching movie_id and the isonline column separating online rows from offline ones. The list
 * reads load all follows by update time and then, per follow, query PlayRecordDao to copy the play
 * record's update time and position onto it, without any duration. Saving goes through
 * save(VideoFollow, SQLiteDatabase), which inserts or updates according to isNewRecord.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class VideoFollowDao extends BaseDao<VideoFollow> {

    /**
     * Row limit handed to the BaseDao constructor for this table.
     */
    private static final int MAX_ROW_COUNT = 20;
    public static int OfflineCollectionRecordCount = 0;
    private PlayRecordDao playRecordDao = new PlayRecordDao();

    public VideoFollowDao() {
        super(VideoFollow.class, MAX_ROW_COUNT);
    }

    /**
     * Never returns null: an unknown movie id yields a new, unsaved VideoFollow holding just that
     * movieId.
     */
    public VideoFollow getVideoFollow(int movieId) {
        VideoFollow videoFollow;
        videoFollow = findByMovieId(movieId);
        if (videoFollow == null) {
            videoFollow = new VideoFollow();
            videoFollow.movieId = movieId;
        }
        return videoFollow;
    }

    public VideoFollow save(VideoFollow videoFollow) {
        return save(videoFollow, null);
    }

    /**
     * The long is only turned into text for the movie_id match, so an int id gives the same
     * string.
     */
    public void deleteByMovieId(long movieId) {
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public VideoFollow findByMovieId(int movieId) {
        return findBy("movie_id", Integer.toString(movieId));
    }

    /**
     * 删除所有 isonline 为 1 的收藏
     */
    public void deleteAllOnline() {
        deleteBy("isonline", String.valueOf(1));
    }

    public List<VideoFollow> findAllWithPlayRecord() {
        List<VideoFollow> videoFollows = findAllOrderByUpdatedAt();
        // One PlayRecord query per follow; a follow with no play record keeps its existing
        // lastPlayTime and position.
        for (VideoFollow videoFollow : videoFollows) {
            PlayRecord playRecord = playRecordDao.findBy("movie_id", Integer.toString(videoFollow.movieId));
            if (playRecord != null) {
                videoFollow.lastPlayTime = playRecord.updatedAt;
                videoFollow.position = playRecord.position;
            }
        }
        return videoFollows;
    }

    /**
     * The play record must match both the movie id and the given online flag, e.g. values "42" and
     * "1" for movie 42 online.
     */
    public List<VideoFollow> findAllWithPlayRecord(int isOnline) {
        List<VideoFollow> videoFollows = findAllOrderByUpdatedAt();
        String[] fields = {"movie_id", "isOnline"};
        for (VideoFollow videoFollow : videoFollows) {
            String[] values = {Integer.toString(videoFollow.movieId), String.valueOf(isOnline)};
            PlayRecord playRecord = playRecordDao.findBy(fields, values);
            if (playRecord != null) {
                videoFollow.lastPlayTime = playRecord.updatedAt;
                videoFollow.position = playRecord.position;
            }
        }
        return videoFollows;
    }

    /**
     * Only insert receives db; the returned id is stored on the object so saving it again updates
     * instead of inserting.
     */
    public VideoFollow save(VideoFollow videoFollow, SQLiteDatabase db) {
        if (videoFollow.isNewRecord()) {
            videoFollow.id = insert(videoFollow, db);
        } else {
            update(videoFollow);
        }
        return videoFollow;
    }

    /**
     * Loads all offline rows just to count them; a null list counts as 0.
     */
    public int getOfflineRecordCount() {
        List<VideoFollow> list = findListBy("isonline", "0");
        return list != null ? list.size() : 0;
    }

    /**
     * Calls setUpdateInsertTime(false) before saving, and the setting stays on this DAO instance
     * afterwards.
     */
    public VideoFollow saveCloudFollowRecord(VideoFollow videoFollow) {
        this.setUpdateInsertTime(false);
        return this.save(videoFollow);
    }
}
