/*
 * Looks up SearchRecord rows by their text and passes a count of 6 to BaseDao.
 */
package com.alnolia.phone.data.local;

public class SearchRecordDao extends BaseDao<SearchRecord> {

	private static final int MAX_COUNT = 6;
	
	public SearchRecordDao() {
		super(SearchRecord.class, MAX_COUNT);
	}
	
	public SearchRecord findByRecord(String record) {
		return findBy("record", record);
	}
}
