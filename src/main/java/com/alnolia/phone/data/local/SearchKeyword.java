/*
 * Holds one search keyword in a non-null TEXT column; toString prints only the keyword.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class SearchKeyword extends BaseInfo {
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String keyword;
	
	@Override
	public String toString() {
		return "[keyword=" + keyword + "]";
	}
}
