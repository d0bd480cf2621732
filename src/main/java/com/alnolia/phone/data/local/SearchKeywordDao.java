/*
 * Looks up SearchKeyword rows by their keyword column and otherwise relies on BaseDao.
 */
package com.alnolia.phone.data.local;

public class SearchKeywordDao extends BaseDao<SearchKeyword> {

	public SearchKeywordDao() {
		super(SearchKeyword.class);
	}

	public SearchKeyword findByKeyword(String keyword) {
		return findBy("keyword", keyword);
	}
}
