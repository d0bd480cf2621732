/*
 * Holds a comment row with five DbField columns, all NOT NULL, so every field must be set before
 * insert. subject_id is the only INTEGER column.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class CommentRecord extends BaseInfo {

    @DbField(isNull = false, type = DataType.TEXT)
    public String userid;
    @DbField(isNull = false, type = DataType.INTEGER)
    public int subject_id;
    @DbField(isNull = false, type = DataType.TEXT)
    public String subject_type;
    @DbField(isNull = false, type = DataType.TEXT)
    public String content;
    @DbField(isNull = false, type = DataType.TEXT)
    public String nickname;

}
