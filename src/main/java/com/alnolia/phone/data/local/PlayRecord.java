/*
 * Stores playback progress for one movie: which episode and part were playing, the position and
 * duration, plus device, online and notification fields, all as DbField columns. Defaults mark an
 * unset movie and type with -1 and a phone device. bitrate and url carry no annotation, unlike
 * playUrl. equals looks only at movieId, so records for different episodes or parts of one movie
 * compare equal.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class PlayRecord extends BaseInfo {
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int type = -1;
	
	@DbField(type = DataType.INTEGER, name = "movie_id", isNull = false)
	public int movieId = -1;

	@DbField(type = DataType.INTEGER, name = "product_id", isNull = false)
	public int productId = 0;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int index = 0;
	
	@DbField(type = DataType.INTEGER, name = "part_index", isNull = false)
	public int partIndex = 0;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int position = 0;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int duration = 0;
		
	@DbField(type = DataType.TEXT, isNull = false, name = "photo_gallery")
	public String photoGallery;
		
	@DbField(type = DataType.TEXT, isNull = false)
	public String name;

	@DbField(type = DataType.INTEGER, isNull = false, name = "isonline")
	public int isOnline = 0;

	@DbField(type = DataType.INTEGER, isNull = false, name = "subid")
	public int subid = -1;

	@DbField(type = DataType.TEXT, isNull = false, name = "subname")
	public String subName;

	@DbField(type = DataType.TEXT, isNull = false, name = "devicename")
	public String deviceName = "手机";
	
	@DbField(type = DataType.TEXT, isNull = false, name = "device_type")
	public String deviceType = "phone";
	
	@DbField(type = DataType.INTEGER, isNull = false, name = "notified")
	public int notified = 0;
	
	@DbField(type = DataType.INTEGER, isNull = false, name = "profile")
	public int profile = 0;
	
	/**
	 * The Java field name differs from its column, update_str.
	 */
	@DbField(type = DataType.TEXT, isNull = false, name = "update_str")
	public String version;

	public int bitrate;
	
	public String url;

	@DbField(type = DataType.TEXT, isNull = false, name = "play_url")
	public String playUrl;
	public boolean isFinished() {
		// Requiring a positive duration keeps a fresh record (0 of 0) from reading as finished. At
		// 1200 of 1200 it is finished; at 1199 of 1200 it is not.
		return duration > 0 && position == duration;
	}
	
	@Override
	public boolean equals(Object o) {
		PlayRecord record = (PlayRecord) o;
		// Episode, part and online flag are not compared.
		return record != null && record.movieId == movieId;
	}

	@Override
	public String toString() {
		return "[name=" + name + ", subName=" + subName + ", movieId=" + movieId + ", type=" + type + ", index=" + index + "," +
				"　partIndex=" + partIndex + ", position=" + position + ", duration=" + duration + ", productId=" + productId +
				", isOnline=" + isOnline + ", subid=" + subid + ", photoGallery=" + photoGallery + ", deviceType=" + deviceType +
				", notified=" + notified + ", version=" + version + ", playUrl=" + playUrl + "profile=" + profile + "]";
	}
	
}
