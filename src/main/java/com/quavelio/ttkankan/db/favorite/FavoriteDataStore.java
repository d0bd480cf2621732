/*
 * Keeps favorite videos in a single SQLite table, one row per video id, holding the video
 * serialized as JSON and the time it was added. A process-wide instance shares one database
 * handle. open and close are reference-counted so that nested users share that handle, and queries
 * and deletes require an open store. Reading decodes each JSON row back into a video and skips
 * rows that fail to decode.
 */
package com.quavelio.ttkankan.db.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavelio.ttkankan.bean.FavoriteQueryData;
import com.quavelio.ttkankan.bean.FavoriteVideoBean;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

/**
 * 收藏的视频，存在 SQLite 里：每个视频一行，按收藏时间倒序读出。open 与 close 成对调用。
 */
public class FavoriteDataStore {

    private static final String DB_NAME = "favorite.db";
    private static final int VERSION = 1;
    private static final String TABLE = "favorite";

    /**
     * Created once through double-checked locking inside getInstance.
     */
    private static FavoriteDataStore instance;

    private final Helper helper;
    /**
     * Number of open calls not yet matched by close; the database is open only while it is above
     * zero.
     */
    private int openCount;
    private final Gson gson = new Gson();
    private SQLiteDatabase database;

    private FavoriteDataStore(Context context) {
        // Uses the application context so the long-lived instance does not keep an activity alive.
        helper = new Helper(context.getApplicationContext());
    }

    public static FavoriteDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteDataStore.class) {
                if (instance == null) {
                    instance = new FavoriteDataStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized void open() {
        // Only the first open fetches the database; nested opens reuse the same handle.
        if (++openCount == 1) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        // Only the close that matches the first open closes the database.
        if (--openCount == 0) {
            database.close();
        }
    }

    /**
     * 全部收藏，最近收藏的在前；一次读完，isEnd 为 true。
     */
    public FavoriteQueryData queryFavorites() {
        FavoriteQueryData result = new FavoriteQueryData();
        result.favoriteVideoBeans = new ArrayList<FavoriteVideoBean>();
        Cursor cursor = database.query(TABLE, new String[] {"data"}, null, null, null, null, "addTime DESC");
        try {
            while (cursor.moveToNext()) {
                VideoInfo videoInfo;
                try {
                    videoInfo = gson.fromJson(cursor.getString(0), VideoInfo.class);
                } catch (JsonSyntaxException e) {
                    // A row whose JSON cannot be parsed is skipped so that one bad row does not
                    // lose the rest.
                    continue;
                }
                // fromJson gives null for a null data column, so such rows are skipped as well.
                if (videoInfo != null) {
                    FavoriteVideoBean bean = new FavoriteVideoBean();
                    bean.videoInfo = videoInfo;
                    result.favoriteVideoBeans.add(bean);
                }
            }
        } finally {
            cursor.close();
        }
        result.isEnd = true;
        return result;
    }

    /**
     * 删除一个收藏
     */
    public void deleteFavorite(String videoID) {
        // Deleting an id that is not stored changes nothing.
        database.delete(TABLE, "videoID=?", new String[] {videoID});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // videoID is the primary key, so a video can appear at most once; addTime drives the
            // newest-first order.
            db.execSQL("create table favorite(videoID text primary key, data text, addTime integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
