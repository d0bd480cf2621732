/*
 * Gives crash rows BaseDao access bound to CrashInfo, and adds nothing more.
 */
package com.alnolia.phone.data.local;

public class CrashInfoDao extends BaseDao<CrashInfo> {

    public CrashInfoDao() {
        super(CrashInfo.class);
    }

}
