/*
 * Holds one result text plus a long key stored in the INTEGER column search_keyword_id; toString
 * shows both.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class SearchResult extends BaseInfo {
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String content;
	
	@DbField(type = DataType.INTEGER, name = "search_keyword_id", isNull = false)
	public long searchKeywordId;
	
	@Override
	public String toString() {
		return "[content=" + content + " keyId=" + searchKeywordId + "]";
	}
}
