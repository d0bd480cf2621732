/*
 * Gives downloaded video rows BaseDao access. Its insert overload passes a null database, together
 * with the caller's InsertionOperation, to the three-argument batch insert.
 */
package com.alnolia.phone.data.local;

import java.util.List;

@SuppressWarnings("unused")
public class DownloadVideoInfoDao extends BaseDao<DownloadVideoInfo> {
	public DownloadVideoInfoDao() {
		super(DownloadVideoInfo.class);
	}
	
	public void insert(List<DownloadVideoInfo> infos, InsertionOperation operation) {
	    insert(infos, null, operation);
	}
}
