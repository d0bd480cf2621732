/*
 * Stores user-defined channels through BaseDao. It saves by insert or update, lists rows by
 * ascending updated_at, and deletes by id or by the index column.
 */
package com.alnolia.phone.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 自定义频道表
 * @see DefineChannelInfo
 */
public class DefineChannelDao extends BaseDao<DefineChannelInfo> {
    
    public DefineChannelDao() {
        super(DefineChannelInfo.class);
    }
    
    public DefineChannelDao(Class<DefineChannelInfo> clazz) {
        
        super(DefineChannelInfo.class);
    }

    
    public DefineChannelInfo saveChannel(DefineChannelInfo info){
        return save(info, null);
    }
    
    /**
     * isNewRecord chooses insert or update. On insert the new id is stored on info, and the same
     * object is returned. Being synchronized on the DAO keeps the check and the write of one save
     * from mixing with another save on the same instance.
     */
    public synchronized DefineChannelInfo save(DefineChannelInfo info, SQLiteDatabase db) {
        if (info.isNewRecord()) {
            info.id = insert(info, db);
        } else {
            update(info);
        }
        return info;
    }
    
    public List<DefineChannelInfo> find() {

        // All filter arguments are null, so every row comes back, ordered by the updated_at
        // column.
        return super.find(null, null, null, null, "updated_at ASC");
    }
    
    public int deleteById(long id){    
        return super.delete(id);    
     }
    
    public int deleteByIndex(int index){    
        // The int is passed to deleteBy as its decimal string, for example 3 as "3". index is an
        // SQL keyword, which createTable backquotes when it builds the table.
        return super.deleteBy("index", String.valueOf(index));    
     }   
}
