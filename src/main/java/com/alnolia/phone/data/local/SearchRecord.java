/*
 * Stores one search text in the non-null record column; toString prints only that text.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class SearchRecord extends BaseInfo {

	@DbField(type = DataType.TEXT, isNull = false)
	public String record;
	
	@Override
	public String toString() {
		return "[record=" + record + "]";
	}
}
