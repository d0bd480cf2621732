/*
 * Holds a crash entry in three nullable TEXT columns. Each field starts as an empty string, and
 * the empty name on log makes createTable use the field name.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class CrashInfo extends BaseInfo {

    public CrashInfo() {
    }

    /*
     * 错误log，内容较长所以用TEXT
     */
    @DbField(name = "", isNull = true, type = DataType.TEXT)
    public String log = "";

    /*
     * 版本号
     */
    @DbField
    public String version = "";

    /*
     * 错误发生的时间
     */
    @DbField
    public String time = "";

}
