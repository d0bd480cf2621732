/*
 * Holds one caption entry as a table row. Each field marked with DbField becomes a column when
 * KankanDatabaseHelper builds tables by reflection, and the six text columns are NOT NULL.
 * isDownloading and isSelected have no annotation, so createTable gives them no column. toString
 * lists the six text fields for logging.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

import java.io.Serializable;

public class CaptionListRecord extends BaseInfo implements Serializable {
    
    /**
     * A string describing the class fields.
     */
    @Override
    public String toString() {
        // Each field is written as "name=[value]" followed by a comma, except language, so a
        // filename of "a.srt" starts the string with "filename=[a.srt],".
        StringBuffer sb = new StringBuffer();
        sb.append("filename=[" + filename + "],");
        sb.append("filepath=[" + filepath + "],");
        sb.append("surl=[" + surl + "],");
        sb.append("sname=[" + sname + "],");
        sb.append("scid=[" + scid + "],");
        sb.append("language=[" + language + "]");
        return sb.toString();
    }
    
    private static final long serialVersionUID = 1L;
    /**
     * isNull = false makes createTable add NOT NULL, so SQLite rejects an insert whose filename is
     * null.
     */
    @DbField(isNull = false, type = DataType.TEXT)
    public String filename;
    @DbField(isNull = false, type = DataType.TEXT)
    public String filepath;
    @DbField(isNull = false, type = DataType.TEXT)
    public String surl;
    @DbField(isNull = false, type = DataType.TEXT)
    public String sname;
    @DbField(isNull = false, type = DataType.TEXT)
    public String scid;
    @DbField(isNull = false, type = DataType.TEXT)
    public String language;
    public boolean isDownloading;    
    /**
     * Stored as a nullable INTEGER column, unlike the NOT NULL text columns above.
     */
    @DbField(type=DataType.INTEGER)
    public int isDownloaded;
    public int isSelected;   
}
