/*
 * Holds only a movie id, stored in the movie_id column; toString prints just that id.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class RandomVideoPlayRecord extends BaseInfo {
	@DbField(type = DataType.INTEGER, name = "movie_id", isNull = false)
	public int movieId;
	
	@Override
	public String toString() {
		return "[movie_id=" + movieId +"]";
	}
}
