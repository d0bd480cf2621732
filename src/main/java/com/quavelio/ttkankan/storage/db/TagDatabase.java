/*
 * Keeps tag ids per video and a playback position per video in SQLite, through one shared
 * instance. getInstance builds the instance and its TagDatabaseHelper once. open and close count
 * nested users, so the database opens on the first open and closes when the count returns to zero.
 * All query and update methods use the shared database field, so they need a preceding open. Ids
 * are checked first, and a null or empty id throws a RuntimeException.
 */
package com.quavelio.ttkankan.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TagDatabase {

    private SQLiteDatabase database;

    private static TagDatabase instance;

    private static TagDatabaseHelper helper;
    /**
     * Number of open calls not yet matched by close; both methods are synchronized, so the count
     * and the database field change together.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private TagDatabase() {

    }

    /**
     * Double-checked creation: the helper is built with the first context passed in, and later
     * calls ignore their context.
     */
    public static TagDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TagDatabase.class) {
                if (instance == null) {
                    instance = new TagDatabase();
                    helper = new TagDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public synchronized void open() {
        // Only the 0 to 1 step opens the database; further opens just count.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        // Only the 1 to 0 step closes the database, so each open needs exactly one matching close.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public void clearTags() {
        database.execSQL("DELETE FROM taglist");
    }

    public void clearHistory() {
        database.execSQL("DELETE FROM playhistory");
    }

    public void removeTag(String videoID, TagInfo tag) {
        checkVideoId(videoID);
        // The tag id goes through the same non-empty check as the video id.
        checkVideoId(tag.getTagID());
        database.execSQL("delete from taglist where videoID=? and tagID = ?", new Object[] {
            videoID, tag.getTagID()
        });
    }

    public void removeHistory(String videoID) {
        checkVideoId(videoID);
        database.execSQL("delete from playhistory where videoID=?", new Object[] {
            videoID
        });
    }

    public void addTag(String videoID, TagInfo tag) {
        checkVideoId(videoID);
        checkVideoId(tag.getTagID());
        // There is no duplicate check: adding the same pair twice stores two rows, and removeTag
        // deletes both together.
        database.execSQL("insert into taglist(videoID,tagID) values(?,?)", new Object[] {
            videoID, tag.getTagID()
        });
    }

    private void addHistory(String videoID, int position) {
        checkVideoId(videoID);
        database.execSQL("insert into playhistory(videoID,previousItem) values(?,?)", new Object[] {
            videoID, position
        });
    }

    /**
     * Replaces any stored position by deleting and then inserting, so there is at most one row per
     * video when all writes go through here.
     */
    public void saveHistory(String videoID, int position) {
        checkVideoId(videoID);
        removeHistory(videoID);
        addHistory(videoID, position);
    }

    public boolean hasTag(String videoID, TagInfo tag) {
        checkVideoId(videoID);
        checkVideoId(tag.getTagID());
        Cursor cursor = database.query("taglist", new String[] {
            "tagID"
        }, "videoID=? and tagID=?", new String[] {
            videoID, tag.getTagID()
        }, null, null, null, null);
        try {
            // True when at least one matching row exists.
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public int getPreviousItem(String videoID) {
        checkVideoId(videoID);
        Cursor cursor = database.query("playhistory", new String[] {
            "previousItem"
        }, "videoID=?", new String[] {
            videoID
        }, null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            } else {
                // -1 marks a video with no saved position.
                return -1;
            }
        } finally {
            cursor.close();
        }
    }

    public ArrayList<String> getTagIds(String videoID) {
        checkVideoId(videoID);
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = database.query("taglist", new String[] {
            "tagID"
        }, "videoID=?", new String[] {
            videoID
        }, null, null, null, null);
        while (cursor.moveToNext()) {
            // The column is declared Integer, so ids are read as int and turned back into strings.
            list.add(cursor.getInt(0) + "");
        }
        cursor.close();
        return list;
    }

    private void checkVideoId(String videoId) {
        if (videoId == null || "".equals(videoId)) {
            throw new RuntimeException();
        }
    }

    /**
     * Calls close until the count reaches zero, which closes the database for all users at once;
     * it does nothing when the count is already zero.
     */
    public void releaseAll() {
        while (openCount.get() > 0) {
            close();
        }
    }
}
