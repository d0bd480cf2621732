/*
 * Maps BaseInfo subclasses to SQLite rows by reflection. The constructor reads the class's DbField
 * fields once into columns. toContentValues turns an object into column values for insertRow and
 * update, and fromCursor builds objects back from query rows. Every write holds one lock on
 * BaseDao.class, shared by all DAO instances and tables, while reads through find run without it.
 * Insert results are copied into the object's id field, which update and delete then use as the
 * key.
 */
package com.alnolia.phone.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores and reads rows of one BaseInfo class in the table KankanDatabaseHelper created for it.
 * Columns are the class's public DbField fields. With a row cap, an insert that would pass the
 * cap first removes a row: last() when useLastWhenOutMaxCount is set (the default), otherwise the
 * oldest rows by created_at.
 */
public class BaseDao<T extends BaseInfo> {

    /**
     * Row cap value meaning no trimming; any other cap makes every single-row insert trim first.
     */
    private static final int NO_LIMIT = -1;

    protected final Class<T> mClazz;
    /**
     * Derived from the class name by BaseInfo.getTableName, so renaming the class changes the
     * table that is read and written.
     */
    protected final String mTableName;
    /**
     * NO_LIMIT or the row count an insert must not exceed. Trimming happens before the new row, so
     * with a cap of 100 a table holding 100 rows ends again at 100.
     */
    private final int mMaxRowCount;
    private boolean mUpdateInsertTime = true;
    private boolean mUseLastWhenOutMaxCount = true;
    /** The class's DbField fields, read once. */
    private final List<Column> mColumns;

    public BaseDao(Class<T> clazz) {
        this(clazz, NO_LIMIT);
    }

    public BaseDao(Class<T> clazz, int maxRowCount) {
        mClazz = clazz;
        mTableName = BaseInfo.getTableName(clazz);
        mMaxRowCount = maxRowCount;
        mColumns = new ArrayList<Column>();
        // getFields lists public fields only, inherited ones included, so BaseInfo's id,
        // created_at and updated_at become columns of every table.
        for (Field field : clazz.getFields()) {
            DbField dbField = field.getAnnotation(DbField.class);
            // Fields without DbField are neither written nor read.
            if (dbField != null) {
                mColumns.add(new Column(field, dbField));
            }
        }
    }

    /**
     * With false, inserts and updates keep the createdAt and updatedAt the record already holds.
     */
    public void setUpdateInsertTime(boolean updateInsertTime) {
        mUpdateInsertTime = updateInsertTime;
    }

    public void setUseLastWhenOutMaxCount(boolean useLast) {
        mUseLastWhenOutMaxCount = useLast;
    }

    protected SQLiteDatabase getDatabase() {
        return KankanDatabaseHelper.getInstance().getWritableDatabase();
    }

    public long insert(T info) {
        return insert(info, null);
    }

    /**
     * Inserts through db, or the helper's database when db is null, and returns the new row id
     * (-1 on failure). The id is also set on info.
     */
    public long insert(T info, SQLiteDatabase db) {
        // A caller's own db lets this insert run inside a transaction the caller already holds on
        // it.
        SQLiteDatabase database = db != null ? db : getDatabase();
        synchronized (BaseDao.class) {
            // Trimming runs under the same lock as the insert, so no other DAO write can come
            // between the count and the new row.
            if (mMaxRowCount != NO_LIMIT) {
                trimToMaxCount(database);
            }
            // An empty conflict string gives a plain INSERT. A constraint clash then makes
            // insertRow return -1, and info keeps its old id.
            long rowId = insertRow(database, toContentValues(info, true), "");
            if (rowId != -1) {
                info.id = rowId;
            }
            return rowId;
        }
    }

    /**
     * Inserts all infos in one transaction; a clash with a stored row is handled as operation
     * says (with null, the clashing row is left out).
     */
    public void insert(List<T> infos, SQLiteDatabase db, InsertionOperation operation) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        SQLiteDatabase database = db != null ? db : getDatabase();
        // The clause is fixed once for the whole batch.
        String conflict = operation != null ? operation.getConflictClause() : "";
        synchronized (BaseDao.class) {
            // Rows are committed together at endTransaction. An exception escaping the loop skips
            // setTransactionSuccessful, so none of them is kept.
            database.beginTransaction();
            try {
                for (T info : infos) {
                    long rowId = insertRow(database, toContentValues(info, true), conflict);
                    if (rowId != -1) {
                        info.id = rowId;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes every column of info to the row with its id; returns the number of rows changed.
     */
    public int update(T info) {
        // created_at is written back with whatever the record holds, since only inserts stamp it.
        ContentValues values = toContentValues(info, false);
        StringBuilder sql = new StringBuilder("UPDATE " + mTableName + " SET ");
        List<Object> args = new ArrayList<Object>();
        for (String column : values.keySet()) {
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append('`').append(column).append("` = ?");
            args.add(values.get(column));
        }
        sql.append(" WHERE id = ?");
        // A record never inserted has id 0, which matches no row the DAO inserted because
        // autoincrement ids start at 1, so the update changes nothing.
        args.add(info.id);
        synchronized (BaseDao.class) {
            // Always the helper's database; unlike insert, there is no way to pass another one.
            SQLiteStatement statement = getDatabase().compileStatement(sql.toString());
            try {
                bindAll(statement, args);
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        }
    }

    public T findById(long id) {
        // The id goes in as text. SQLite applies the INTEGER affinity of the id column when
        // comparing, so "5" still matches row 5.
        return findBy("id", Long.toString(id));
    }

    public T findBy(String keyName, String keyValue) {
        return findBy(new String[] { keyName }, new String[] { keyValue });
    }

    /**
     * First row whose columns equal the values; null when none does or the arrays differ in
     * length.
     */
    public T findBy(String[] keyNames, String[] keyValues) {
        // Names and values pair up by position, so a length mismatch is refused rather than
        // binding values to the wrong columns.
        if (keyNames.length != keyValues.length) {
            return null;
        }
        // Every matching row is built into an object before the first is taken, in the database's
        // own order.
        List<T> list = find(buildSelection(keyNames), keyValues, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> findListBy(String keyName, String keyValue) {
        return find(buildSelection(new String[] { keyName }), new String[] { keyValue }, null,
                null, null);
    }

    public List<T> findAll() {
        return find(null, null, null, null, null);
    }

    /**
     * Newest update first.
     */
    public List<T> findAllOrderByUpdatedAt() {
        return find(null, null, null, null, "`updated_at` DESC");
    }

    /**
     * Runs the query and never returns null; a failed query gives an empty list.
     */
    public List<T> find(String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        return find(selection, selectionArgs, groupBy, having, orderBy, null);
    }

    private List<T> find(String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // A null column list selects every column. fromCursor then looks each field's column
            // up by name and skips fields the table lacks.
            cursor = getDatabase().query(mTableName, null, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            // Any failure, in the query or while building an object, is logged and ends the loop.
            // Rows read before it stay in the list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean exist(String selection, String[] selectionArgs) {
        // Counts the matching rows instead of reading them.
        return getRowCount(selection, selectionArgs) > 0;
    }

    public int delete(long id) {
        return delete("id = ?", new String[] { Long.toString(id) });
    }

    /**
     * An empty or null where clause deletes every row.
     */
    public int delete(String whereClause, String[] whereArgs) {
        synchronized (BaseDao.class) {
            return getDatabase().delete(mTableName,
                    TextUtils.isEmpty(whereClause) ? null : whereClause, whereArgs);
        }
    }

    public int deleteBy(String keyName, String keyValue) {
        return deleteBy(new String[] { keyName }, new String[] { keyValue });
    }

    public int deleteBy(String[] keyNames, String[] keyValues) {
        // Mismatched arrays delete nothing and report 0.
        if (keyNames.length != keyValues.length) {
            return 0;
        }
        return delete(buildSelection(keyNames), keyValues);
    }

    /**
     * Deletes the rows whose column starts with value, e.g. every file under a folder path.
     */
    public int deleteLike(String keyName, String value) {
        // value goes before the % unescaped, so a % or _ inside it also acts as a wildcard: "/a_b"
        // also matches rows starting with /axb. SQLite's LIKE ignores ASCII case as well.
        return delete("`" + keyName + "` LIKE ?", new String[] { value + "%" });
    }

    /**
     * The row an insert over the cap gives way to: the one updated longest ago.
     */
    public T last() {
        // Sorted on updated_at and limited to one row, so only one object is built; an empty table
        // gives null.
        List<T> list = find(null, null, null, null, "`updated_at` ASC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int getRowCount() {
        return getRowCount(getDatabase());
    }

    public int getRowCount(SQLiteDatabase db) {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, mTableName);
    }

    private int getRowCount(String selection, String[] selectionArgs) {
        return (int) android.database.DatabaseUtils.queryNumEntries(getDatabase(), mTableName,
                selection, selectionArgs);
    }

    /**
     * With a cap of 100, nothing happens at 99 rows, and one row goes at 100. At 105 rows, last()
     * still removes only one. The created_at path instead removes 105 - 100 + 1 = 6 rows, so the
     * insert lands on 100.
     */
    private void trimToMaxCount(SQLiteDatabase db) {
        int count = getRowCount(db);
        if (count < mMaxRowCount) {
            return;
        }
        if (mUseLastWhenOutMaxCount) {
            T last = last();
            if (last != null) {
                db.delete(mTableName, "id = ?", new String[] { Long.toString(last.id) });
            }
        } else {
            int surplus = count - mMaxRowCount + 1;
            db.execSQL("DELETE FROM " + mTableName + " WHERE id IN (SELECT id FROM " + mTableName
                    + " ORDER BY `created_at` ASC LIMIT ?)", new Object[] { surplus });
        }
    }

    /**
     * Column names are backquoted, since some (index) are SQL keywords. conflict is "" or an
     * " OR ..." clause. Returns the new row id, -1 when the insert fails.
     */
    private long insertRow(SQLiteDatabase db, ContentValues values, String conflict) {
        // For values {name, size} and conflict " OR IGNORE", this builds INSERT OR IGNORE INTO t
        // (`name`,`size`) VALUES (?,?).
        StringBuilder sql = new StringBuilder("INSERT" + conflict + " INTO " + mTableName + " (");
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (String column : values.keySet()) {
            // args doubles as the first-column test: it is empty only before the first column is
            // added, null values included.
            if (!args.isEmpty()) {
                sql.append(',');
                marks.append(',');
            }
            sql.append('`').append(column).append('`');
            marks.append('?');
            args.add(values.get(column));
        }
        sql.append(") VALUES (").append(marks).append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindAll(statement, args);
            // executeInsert gives the new rowid; a constraint or other SQL failure is caught below
            // and becomes -1.
            return statement.executeInsert();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            statement.close();
        }
    }

    /**
     * Binding positions are 1-based, so list entry 0 binds to the first ?.
     */
    private static void bindAll(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Long || value instanceof Integer) {
                // Integer and Long both bind as 64-bit integers. Any type not matched here is
                // bound as its toString text.
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Double) {
                statement.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }

    /**
     * Example: {"videoId", "partId"} gives `videoId` = ? AND `partId` = ?, with the values bound
     * separately in the same order.
     */
    private static String buildSelection(String[] keyNames) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyNames.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append('`').append(keyNames[i]).append("` = ?");
        }
        return sb.toString();
    }

    private ContentValues toContentValues(T info, boolean inserting) {
        long now = System.currentTimeMillis();
        // 0 counts as unset, so a record that never had its times set still gets them even when
        // stamping is turned off.
        if (mUpdateInsertTime || info.updatedAt == 0) {
            info.updatedAt = now;
        }
        // createdAt is touched only on insert, so updates never move the creation time.
        if (inserting && (mUpdateInsertTime || info.createdAt == 0)) {
            info.createdAt = now;
        }
        ContentValues values = new ContentValues();
        for (Column col : mColumns) {
            String column = col.name;
            // id is left to SQLite's autoincrement on insert and serves as the WHERE key on
            // update, so it is never written as a value.
            if ("id".equals(column)) {
                continue;
            }
            try {
                Object value = col.field.get(info);
                if (value == null) {
                    // NOT NULL text columns get an empty string rather than failing the write.
                    if (!col.dbField.isNull() && col.dbField.type() == DbField.DataType.TEXT) {
                        values.put(column, "");
                    } else {
                        values.putNull(column);
                    }
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 and 0, which fromCursor reads back as getInt != 0.
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Short
                        || value instanceof Byte) {
                    // Short and Byte are widened to int, so every whole number smaller than long
                    // is stored the same way.
                    values.put(column, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Float || value instanceof Double) {
                    // Float is widened to double and read back through getFloat.
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    // Other types are stored as their toString text.
                    values.put(column, value.toString());
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged, and its column is left out of the values.
                e.printStackTrace();
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) throws Exception {
        // newInstance needs a public no-argument constructor. Its failure propagates to find,
        // which logs it and stops reading.
        T info = mClazz.newInstance();
        for (Column col : mColumns) {
            int index = cursor.getColumnIndex(col.name);
            // A column missing from the cursor leaves the field at its default value.
            if (index < 0) {
                continue;
            }
            Field field = col.field;
            Class<?> type = field.getType();
            // SQL NULL sets reference fields to null; primitive fields keep their default, since
            // they cannot hold null.
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(info, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(info, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(info, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(info, cursor.getShort(index));
            } else if (type == float.class || type == Float.class) {
                field.set(info, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(info, cursor.getDouble(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(info, cursor.getInt(index) != 0);
            } else if (type == byte[].class) {
                field.set(info, cursor.getBlob(index));
            } else if (type == String.class) {
                field.set(info, cursor.getString(index));
            }
        }
        return info;
    }

    /** A DbField field and its column name: the annotation's name, else the field's. */
    private static final class Column {
        final Field field;
        final DbField dbField;
        final String name;

        Column(Field field, DbField dbField) {
            this.field = field;
            this.dbField = dbField;
            // A field annotated name = "created_at" is stored under that name; an unnamed field
            // such as title keeps title.
            this.name = TextUtils.isEmpty(dbField.name()) ? field.getName() : dbField.name();
        }
    }
}
