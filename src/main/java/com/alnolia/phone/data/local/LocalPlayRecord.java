/*
 * Holds the saved playback position and duration of one local video file, identified by its path,
 * as DbField-annotated columns; videoSize carries no annotation.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class LocalPlayRecord extends BaseInfo {

	@DbField(type = DataType.INTEGER, isNull = false)
	public int position;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int duration;
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String name;
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String path;
	
	public long videoSize;
	
	public boolean isFinished() {
		// The duration check stops an unmeasured record (position 0, duration 0) from counting as
		// finished.
		return duration > 0 && position == duration;
	}
	
	@Override
	public String toString() {
		return "[name=" + name + " path=" + path + " position=" + position + " duration=" + duration + "]";
	}
}
