/*
 * Gives every row class the three shared columns and the naming rule for its table. BaseDao reads
 * the DbField annotations here through getFields, so subclasses inherit these columns.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

/**
 * Base of every table row. The id, created_at and updated_at columns come from here; the table
 * name comes from the class name (PlayRecord gives play_records).
 */
public class BaseInfo {

    /**
     * Rows not yet inserted keep this id.
     */
    public static final long INVALID_ID = 0;

    /**
     * Autoincrement primary key. BaseDao never writes it and fills it in from the insert result.
     */
    @DbField(type = DataType.INTEGER, isPrimaryKey = true, isAutoIncrement = true)
    public long id = INVALID_ID;

    /**
     * Milliseconds since the epoch, set by BaseDao when the row is inserted.
     */
    @DbField(type = DataType.INTEGER, name = "created_at")
    public long createdAt;

    /**
     * Milliseconds since the epoch, set by BaseDao on every insert and update.
     */
    @DbField(type = DataType.INTEGER, name = "updated_at")
    public long updatedAt;

    /**
     * True until the row has been inserted and got its id.
     */
    public boolean isNewRecord() {
        // Negative ids count as new as well.
        return id <= INVALID_ID;
    }

    /**
     * Lower-case words of the simple class name joined by "_" plus "s": VideoCollection gives
     * video_collections.
     */
    public static String getTableName(Class<? extends BaseInfo> clazz) {
        String name = clazz.getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Every capital starts a new word, so consecutive capitals split one by one: URLItem
            // gives u_r_l_items.
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        sb.append('s');
        return sb.toString();
    }
}
