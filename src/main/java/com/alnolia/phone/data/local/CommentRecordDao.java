/*
 * Gives comment rows BaseDao access. The second constructor passes max straight to BaseDao.
 */
package com.alnolia.phone.data.local;

public class CommentRecordDao extends BaseDao<CommentRecord> {

    public CommentRecordDao() {
        super(CommentRecord.class);
    }
    
    public CommentRecordDao(int max) {
        super(CommentRecord.class, max);
    }

}
