/*
 * Maps VideoCollectEntity objects to rows of one SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads write an entity into a
 * prepared statement, and readKey and readEntity read cursor rows back. All of these share one
 * column order: the Properties ordinals 0 to 4, the CREATE TABLE columns, cursor offsets 0 to 4
 * and statement slots 1 to 5 must change together.
 */
package com.alnolia.ttkk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_COLLECT_ENTITY".
*/
public class VideoCollectEntityDao extends AbstractDao<VideoCollectEntity, Long> {

    public static final String TABLENAME = "VIDEO_COLLECT_ENTITY";

    /**
     * Properties of entity VideoCollectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns a value when
         * it is left null on insert.
         */
        public final static Property idProperty= new Property(0, Long.class, "id", true, "_id");
        public final static Property titleProperty = new Property(1, String.class, "title", false, "TITLE");
        public final static Property posterProperty = new Property(2, String.class, "poster", false, "POSTER");
        public final static Property timeLengthProperty = new Property(3, String.class, "time_length", false, "TIME_LENGTH");
        public final static Property collectStateProperty = new Property(4, int.class, "collectState", false, "COLLECT_STATE");
    }

    public VideoCollectEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VideoCollectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_COLLECT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"POSTER\" TEXT," + // 2: poster
                "\"TIME_LENGTH\" TEXT," + // 3: time_length
                "\"COLLECT_STATE\" INTEGER NOT NULL );"); // 4: collectState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_COLLECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCollectEntity entity) {
        // If the statement is reused, clearing first stops a null field from keeping the previous
        // entity's binding, so that field is written as NULL.
        stmt.clearBindings();
 
        // Each slot is the property ordinal plus one, because SQLite bindings start at 1, and any
        // slot left unbound is written as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(3, poster);
        }
 
        String time_length = entity.getTime_length();
        if (time_length != null) {
            stmt.bindString(4, time_length);
        }
        // Always bound, because the getter returns a primitive and the column is NOT NULL.
        stmt.bindLong(5, entity.getCollectState());
    }

    /**
     * Uses the same slots as the DatabaseStatement overload, for a raw SQLiteStatement, so the two
     * overloads must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCollectEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(3, poster);
        }
 
        String time_length = entity.getTime_length();
        if (time_length != null) {
            stmt.bindString(4, time_length);
        }
        stmt.bindLong(5, entity.getCollectState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so rows whose columns do not
        // start at 0 can be read too.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCollectEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, since the typed getters would not return
        // null; the NOT NULL collectState column is read directly.
        VideoCollectEntity entity = new VideoCollectEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poster
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time_length
            cursor.getInt(offset + 4) // collectState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCollectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime_length(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCollectState(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCollectEntity entity, long rowId) {
        // Writing the generated row id into the entity lets a later update or delete of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoCollectEntity entity) {
        // Both a null entity and an entity that has not been inserted yet give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoCollectEntity entity) {
        // Unlike getKey, this method needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
