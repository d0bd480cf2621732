/*
 * Owns the app's single SQLite helper for the kankan.db file and derives its schema from entity
 * classes. init registers each entity class in a static list and then builds the singleton.
 * onCreate and onUpgrade both walk that list, turning each class's annotated public fields into a
 * CREATE TABLE IF NOT EXISTS statement, so the list must be filled before the database is first
 * opened. getInstance returns null outside an init/fini pair. Closing through this helper empties
 * the two search tables by dropping and recreating them.
 */
package com.alnolia.data.local;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.local.*;
import com.alnolia.util.StringEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KankanDatabaseHelper extends SQLiteOpenHelper {

    private static final Logger LOG = Logger.getLogger(KankanDatabaseHelper.class);

    private static KankanDatabaseHelper sInstance = null;

    public static void init(Context ctxt) {

        // The check runs only when Java assertions are enabled; otherwise a second init without
        // fini just replaces the singleton.
        assert (sInstance == null);
        LOG.info("init.");

        // Registration must happen before the helper below opens the database, because onCreate
        // and onUpgrade read the table list when SQLite first calls them.
        registerDatabaseTable(CrashInfo.class);
        registerDatabaseTable(PlayRecord.class);
        registerDatabaseTable(LocalPlayRecord.class);
        registerDatabaseTable(SearchKeyword.class);
        registerDatabaseTable(SearchResult.class);
        registerDatabaseTable(SearchRecord.class);

        registerDatabaseTable(LocalVideo.class);
        registerDatabaseTable(DownloadVideoInfo.class);
        registerDatabaseTable(VideoCollection.class);
        registerDatabaseTable(DefineChannelInfo.class);
        // 关注片源表
        registerDatabaseTable(VideoFollow.class);
        registerDatabaseTable(DownloadAdInfo.class);
        registerDatabaseTable(OfflineAdInfo.class);
        registerDatabaseTable(KuaiChuanVideo.class);
        registerDatabaseTable(CaptionListRecord.class);
        // 随机看数据表
        registerDatabaseTable(RandomVideo.class);
        registerDatabaseTable(RandomVideoPlayRecord.class);

        sInstance = new KankanDatabaseHelper(ctxt);
    }

    public static void fini() {

        LOG.info("fini.");
        // Must follow init, since with no instance this dereferences null; it calls the overridden
        // close, which rewrites the search tables before closing.
        sInstance.close();
        sInstance = null;

    }

    public static KankanDatabaseHelper getInstance() {

        return sInstance;

    }

    @Override
    public void close() {

        // re-create the search tables and close the database.
        SQLiteDatabase db = getWritableDatabase();
        // getWritableDatabase opens the database first, running onCreate or onUpgrade if needed.
        // Dropping and then creating leaves both search tables empty, with columns matching the
        // current entity fields.
        dropTable(db, SearchKeyword.class);
        dropTable(db, SearchResult.class);
        createTable(db, SearchKeyword.class);
        createTable(db, SearchResult.class);
        // Closes the connection object directly rather than going through SQLiteOpenHelper.close.
        db.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        LOG.debug("onCreate.");
        createTables(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LOG.info("onUpgrade. {} => {}", oldVersion, newVersion);

        // Drops, alters and creates all run in one transaction, which is marked successful only
        // after createTables finishes.
        db.beginTransaction();

        // Databases from version 20 or earlier lose these legacy tables entirely. createTables
        // below then builds the current set, so their old rows are not carried over.
        if (oldVersion <= 20) {

            // clear all tables which consist of new android application with
            // database version 21
            dropTable(db, "play_record");
            dropTable(db, "normal_wifi_record");
            dropTable(db, "local_play_record");
            dropTable(db, "hot_recommend_record");
            dropTable(db, "crash");
            dropTable(db, "local_xv_play_record");
            dropTable(db, "local_lan_video_play_record");
            dropTable(db, "local_download_task_info_record");
            dropTable(db, "report_record");
            dropTable(db, "video_collection");
            dropTable(db, "define_channel_info");

        }
        // These column additions run on every upgrade, whatever the old version. When a column
        // already exists or the table is missing, SQLite throws and execAlterSQL swallows the
        // error. For example, upgrading 29 to 30 with isonline already present just ignores the
        // duplicate-column error.
        execAlterSQL(db, "alter table play_records add isonline INTEGER DEFAULT 0 ");
        // 离线记录表添加是否为离线的标识
        execAlterSQL(db, "alter table play_records add subname text DEFAULT '' ");
        execAlterSQL(db, "alter table play_records add devicename text DEFAULT '手机' ");
        execAlterSQL(db, "alter table play_records add photo_gallery text DEFAULT '' ");
        execAlterSQL(db, "alter table play_records add subid INTEGER DEFAULT -1 ");
        execAlterSQL(db, "alter table download_video_infos add score REAL");
        execAlterSQL(db, "alter table download_video_infos add isOnSdCard INTEGER DEFAULT 0");
        execAlterSQL(db, "alter table local_videos add status INTEGER DEFAULT 1");
        // Versions below 25 also need these columns on play_records and video_collections. `index`
        // is quoted because INDEX is an SQL keyword.
        if (oldVersion < 25) {
            execAlterSQL(db, "alter table play_records add device_type text DEFAULT 'phone' ");
            execAlterSQL(db, "alter table play_records add update_str text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add notified INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table video_collections add isonline INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table video_collections add `index` INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table video_collections add subid INTEGER DEFAULT -1 ");
            execAlterSQL(db, "alter table video_collections add subname text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add devicename text DEFAULT '手机' ");
            execAlterSQL(db, "alter table video_collections add photo_gallery text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add viewtype text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add device_type text DEFAULT 'phone' ");
            execAlterSQL(db, "alter table video_collections add update_str text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add notified INTEGER DEFAULT 0 ");
        }
        // Runs last, so any registered table that did not exist yet is created with its full
        // current column set. IF NOT EXISTS leaves existing tables untouched.
        createTables(db);

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Any exception is discarded, so a failing ALTER never aborts the upgrade. This is what lets
     * the column additions in onUpgrade be repeated on databases that already have them.
     */
    private void execAlterSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            // 忽略掉异常
        }
    }

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and new versions on
     * the next open.
     */
    private final static int DATABASE_VERSION = 30;
    private final static String DATABASE_NAME = "kankan.db";

    /**
     * This list is static, so it outlives fini. registerDatabaseTable skips classes already
     * present, so a repeated init does not list a table twice.
     */
    private static List<Class<? extends BaseInfo>> mTables = new ArrayList<Class<? extends BaseInfo>>();

    private static void registerDatabaseTable(Class<? extends BaseInfo> dbInfoClass) {
        LOG.info("register {}.", dbInfoClass.getName());

        if (!mTables.contains(dbInfoClass))
            mTables.add(dbInfoClass);
    }

    private KankanDatabaseHelper(Context ctxt) {

        super(ctxt, DATABASE_NAME, null, DATABASE_VERSION);
        LOG.debug("construction. database.version={}", DATABASE_VERSION);

    }

    private void dropTable(SQLiteDatabase db, Class<? extends BaseInfo> dbInfoClass) {
        dropTable(db, BaseInfo.getTableName(dbInfoClass));
    }

    /**
     * The table name is concatenated rather than bound, since SQL cannot take identifiers as
     * parameters. SQL errors are printed and ignored, so a failed drop does not stop the steps
     * that follow.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {

        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createTable(SQLiteDatabase db, Class<? extends BaseInfo> dbInfoClass) {

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS " + BaseInfo.getTableName(dbInfoClass) + " ( ");
        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so column order follows that array. Fields without a DbField annotation are skipped.
        Field[] fields = dbInfoClass.getFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (field == null) {
                    continue;
                }
                DbField dbField = field.getAnnotation(DbField.class);
                if (dbField == null) {
                    continue;
                }
                String name = dbField.name();
                DbField.DataType type = dbField.type();
                // An empty annotation name falls back to the Java field name.
                if (StringEx.isNullOrEmpty(name)) {
                    name = field.getName();
                }

                // Example: a field annotated with name id, isNull false, primary key and
                // auto-increment yields `id` <type> NOT NULL PRIMARY KEY autoincrement, where
                // <type> is the DataType's toString().
                sqlBuffer.append("`" + name + "` " + type.toString() + " ");
                if (!dbField.isNull()) {
                    sqlBuffer.append("NOT NULL ");
                }
                if (dbField.isPrimaryKey()) {
                    sqlBuffer.append("PRIMARY KEY ");
                }
                if (dbField.isAutoIncrement()) {
                    sqlBuffer.append("autoincrement");
                }
                sqlBuffer.append(",");
            }
        }
        // Removes the comma appended after the last column.
        sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
        sqlBuffer.append(" )");

        String sql = sqlBuffer.toString();
        LOG.info("create table. sql={}", sql);
        // Errors here are not caught, so a bad definition fails onCreate or the whole upgrade.
        db.execSQL(sql);
    }

    private void createTables(SQLiteDatabase db) {
        // Tables are created in registration order.
        for (Class<? extends BaseInfo> clazz : mTables) {
            createTable(db, clazz);
        }
    }

}
