/*
 * Holds a video file row with its name, path, sizes and transfer state. realSize is a long kept in
 * an INTEGER column, and displaySize is a float kept as REAL.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

import java.io.Serializable;

public class KuaiChuanVideo extends BaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @DbField(type=DataType.TEXT,isNull=false)
    public String name;
    
    @DbField(type=DataType.TEXT,isNull=false)
    public String path;
    
    @DbField(type=DataType.REAL,isNull=false)
    public float displaySize;
    
    /**
     * SQLite INTEGER holds 64-bit values, so the long fits without using BIGINT.
     */
    @DbField(type=DataType.INTEGER)
    public long realSize;
    
    @DbField(type=DataType.INTEGER,isNull=false)
    public int status;
    
    @DbField(type=DataType.INTEGER,isNull=false)
    public int progress;
    
    @DbField(type=DataType.INTEGER,isNull=false)
    public int isSending;
 
    /**
     * Prints name, path and both sizes in brackets, for logging.
     */
    @Override
    public String toString(){
        return "["+"name="+name+" path="+path+" displaySize="+displaySize+" realSize"+realSize+"]";
    }
}
