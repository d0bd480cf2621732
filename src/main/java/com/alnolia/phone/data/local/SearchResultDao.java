/*
 * Adds nothing to BaseDao beyond binding it to SearchResult.
 */
package com.alnolia.phone.data.local;

public class SearchResultDao extends BaseDao<SearchResult> {

	public SearchResultDao() {
		super(SearchResult.class);
	}

}
