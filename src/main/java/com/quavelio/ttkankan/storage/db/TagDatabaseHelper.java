/*
 * Creates the tag.db schema, the taglist and playhistory tables, on first use at version 1.
 */
package com.quavelio.ttkankan.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TagDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tag.db";
    private static final int VERSION = 1;

    /**
     * videoID and tagID have integer affinity, so numeric text passed by callers is stored as
     * integers.
     */
    private static final String TAG_TABLE = "create table taglist(id Integer primary key,videoID Integer, tagID Integer)";

    private static final String HISTORY_TABLE = "create table playhistory(id Integer primary key,videoID Integer, previousItem Integer)";

    public TagDatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TAG_TABLE);
        db.execSQL(HISTORY_TABLE);
    }

    /**
     * Left empty, so raising VERSION leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
