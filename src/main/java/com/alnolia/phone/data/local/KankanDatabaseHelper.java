/*
 * Acts as the app's single SQLite helper and builds every table from the BaseInfo classes
 * registered in init. init must run before getInstance returns anything. onCreate and onUpgrade
 * build tables by reflection over DbField fields, and onUpgrade first drops or alters older tables
 * by version thresholds. close empties the two search tables by dropping and recreating them.
 */
package com.alnolia.phone.data.local;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnolia.phone.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KankanDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "kankan.db";
    /**
     * A stored version below this makes SQLiteOpenHelper call onUpgrade with that old version.
     */
    private static final int DATABASE_VERSION = 33;
    /**
     * Static and shared by all instances. Its registration order is the order in which
     * createTables creates tables.
     */
    private static List<Class<? extends BaseInfo>> mTables = new ArrayList<Class<? extends BaseInfo>>();

    private static KankanDatabaseHelper sInstance = null;

    /**
     * Registers every table class before building the instance, because the first open of the
     * database runs onCreate or onUpgrade over mTables. A second call does not register duplicates
     * but replaces the instance.
     */
    public static void init(final Context context) {
        assert (sInstance == null);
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
        registerDatabaseTable(VideoFollow.class);
        registerDatabaseTable(DownloadAdInfo.class);
        registerDatabaseTable(OfflineAdInfo.class);
        registerDatabaseTable(KuaiChuanVideo.class);
        registerDatabaseTable(CaptionListRecord.class);
        registerDatabaseTable(RandomVideo.class);
        registerDatabaseTable(RandomVideoPlayRecord.class);
        registerDatabaseTable(CommentRecord.class);
        
        sInstance = new KankanDatabaseHelper(context);
    }

    /**
     * Runs the overridden close, which resets the search tables, then clears the singleton.
     * getInstance returns null afterwards until init runs again. Without an init it does nothing,
     * as the application may terminate before any screen ran AppController.init.
     */
    public static void fini() {
        if (sInstance != null) {
            sInstance.close();
        }
        sInstance = null;
    }

    /**
     * Returns null before init and after fini.
     */
    public static KankanDatabaseHelper getInstance() {
        return sInstance;
    }

    @Override
    public void close() {
        // Opening the writable database here can itself trigger onCreate or onUpgrade. Only the
        // SearchKeyword and SearchResult tables are emptied; every other table keeps its rows.
        SQLiteDatabase db = this.getWritableDatabase();
        dropTable(db, SearchKeyword.class);
        dropTable(db, SearchResult.class);
        createTable(db, SearchKeyword.class);
        createTable(db, SearchResult.class);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * All steps run in one transaction. Each threshold block is tested on its own, not as a chain.
     * From version 24, for example, the blocks for <31, <25 and <=32 all run, while from 32 only
     * the last one does. createTables then adds any table that is still missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();

        // clear old table

        if (oldVersion <= 20) {
            // These tables are dropped by their literal names, not through a class. Tables dropped
            // here are rebuilt by createTables with their current columns, when a registered class
            // maps to that name.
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

        if (oldVersion < 31) {
            // Each ALTER is wrapped by execAlterSQL. A column that already exists, or a table that
            // does not exist yet, is skipped without stopping the upgrade.
            execAlterSQL(db, "alter table play_records add isonline INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table play_records add subname text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add devicename text DEFAULT '手机' ");
            execAlterSQL(db, "alter table play_records add photo_gallery text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add subid INTEGER DEFAULT -1 ");
            
            execAlterSQL(db, "alter table download_video_infos add score REAL");
            execAlterSQL(db, "alter table download_video_infos add isOnSdCard INTEGER DEFAULT 0");
            
            execAlterSQL(db, "alter table local_videos add status INTEGER DEFAULT 1");
        }

        // alter table for new feature
        if (oldVersion < 25) {
            execAlterSQL(db, "alter table play_records add device_type text DEFAULT 'phone' ");

            execAlterSQL(db, "alter table play_records add update_str text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add notified INTEGER DEFAULT 0 ");

            execAlterSQL(db, "alter table video_collections add isonline INTEGER DEFAULT 0 ");
            // index is an SQL keyword and must be backquoted here, as createTable does.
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
        
        if (oldVersion <= 32) {
            execAlterSQL(db, "alter table play_records add play_url text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add profile text DEFAULT '' ");
        }

        // This runs after the ALTERs. Thanks to IF NOT EXISTS, tables that survived keep their
        // altered columns, while dropped or newly registered tables are built whole.
        createTables(db);
        // Marking success before endTransaction commits the work. Without this call endTransaction
        // would roll back every drop, ALTER and create above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Any exception is dropped, so one failed ALTER never aborts the upgrade transaction.
     */
    private void execAlterSQL(SQLiteDatabase db, String SQL) {
        try {
            db.execSQL(SQL);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The check keeps a repeated init from registering a class twice, which would otherwise make
     * createTables issue its CREATE twice.
     */
    private static void registerDatabaseTable(
            Class<? extends BaseInfo> clazz) {
        if (mTables.contains(clazz)) {
            return;
        }

        mTables.add(clazz);
    }

    /**
     * Private so the only instance comes from init. SQLiteOpenHelper does not open the database
     * file until it is first used.
     */
    private KankanDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Resolves the table name with BaseInfo.getTableName, the same name createTable uses.
     */
    private void dropTable(SQLiteDatabase db, Class<? extends BaseInfo> clazz) {
        dropTable(db, BaseInfo.getTableName(clazz));
    }

    /**
     * IF EXISTS makes dropping an absent table harmless. An SQLException is printed and ignored.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        try {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "CREATE TABLE IF NOT EXISTS name ( ... )" from the public fields, including inherited
     * ones, that carry DbField, in whatever order getFields returns them. Each clause is "`column`
     * TYPE [NOT NULL] [PRIMARY KEY] [autoincrement],". For example, CaptionListRecord.filename
     * gives "`filename` TEXT NOT NULL ,". Fields without the annotation are skipped.
     */
    private void createTable(SQLiteDatabase db, Class<? extends BaseInfo> clazz) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS " + BaseInfo.getTableName(clazz) + " ( ");
        Field[] fields = clazz.getFields();
        if (fields != null && fields.length > 0) {
            DbField field = null;
            String fieldName = null;
            DbField.DataType filedType = null;
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] != null) {
                    field = fields[i].getAnnotation(DbField.class);
                } else {
                    continue;
                }
                if (field != null) {
                    fieldName = field.name();
                    filedType = field.type();
                } else {
                    continue;
                }
                // An empty name falls back to the field name, so CrashInfo.log becomes `log`,
                // while DownloadAdInfo.downloadId keeps its given name `download_id`.
                if (StringUtils.isEmpty(fieldName)) {
                    fieldName = fields[i].getName();
                }
                // Backquotes let column names such as index, which are SQL keywords, appear in the
                // statement.
                sql.append("`" + fieldName + "`" + " ");
                sql.append(filedType.toString() + " ");

                if (!field.isNull()) {
                    sql.append("NOT NULL" + " ");
                }
                if (field.isPrimaryKey()) {
                    sql.append("PRIMARY KEY" + " ");
                }
                // autoincrement is added right after PRIMARY KEY in the same clause, the only
                // place SQLite accepts it, and only on an INTEGER primary key.
                if (field.isAutoIncrement()) {
                    sql.append("autoincrement");
                }
                sql.append(",");
            }
        }
        // Removes the comma left after the last column clause before the closing parenthesis.
        sql.deleteCharAt(sql.length() - 1);
        sql.append(" )");
        db.execSQL(sql.toString());
    }

    private void createTables(SQLiteDatabase db) {
        for (Class<? extends BaseInfo> clazz : mTables) {
            createTable(db, clazz);
        }
    }
}
