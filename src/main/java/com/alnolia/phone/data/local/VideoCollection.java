/*
 * Describes a movie entry as DbField columns: type, episode index, names, poster, gallery, online
 * flag, sub item, device, view type and version. bitrate, lastPlayTime, url, position and duration
 * carry no annotation. equals looks only at movieId, so two entries for the same movie compare
 * equal whatever their episode or device. toString lists the id and most fields but leaves out
 * position and duration.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class VideoCollection extends BaseInfo {

	@DbField(type = DataType.INTEGER, isNull = false)
	public int type;
	
	@DbField(type = DataType.INTEGER, isNull = false)
	public int index;
	
	@DbField(type = DataType.TEXT, isNull = false)
	public String name;
	
	@DbField(type = DataType.INTEGER, name = "movie_id", isNull = false)
	public int movieId;
	
	@DbField(type = DataType.INTEGER, name = "product_id", isNull = false)
	public int productId;
	
	@DbField(type = DataType.TEXT, name = "poster", isNull = false)
	public String poster;
	
	@DbField(type = DataType.TEXT, name = "photo_gallery", isNull = false)
	public String photoGallery;
	
	@DbField(type = DataType.INTEGER, isNull = false, name = "isonline")
	public int isOnline = 0;
	
	@DbField(type = DataType.INTEGER, isNull = false, name = "subid")
	public int subid;
		
	@DbField(type = DataType.TEXT, isNull = false, name = "subname")
	public String subName;
	
	@DbField(type = DataType.TEXT, isNull = false, name = "devicename")
	public String deviceName = "手机";
	
	@DbField(type = DataType.TEXT, isNull = false, name = "device_type")
	public String deviceType = "phone";
	
	@DbField(type = DataType.TEXT, isNull = false, name = "viewtype")
	public String viewType = "";
		
	@DbField(type = DataType.INTEGER, isNull = false, name = "notified")
	public int notified = 0;
	
	@DbField(type = DataType.TEXT, isNull = false, name = "update_str")
	public String version;

	public int bitrate;
	
	/**
	 * Appears in toString although it has no DbField column.
	 */
	public long lastPlayTime;	
	
	public String url;
	public int position;
	public int duration;
	
	@Override
	public String toString() {
		return "VideoCollection [id=" + id + ", name=" + name + ", movieId=" + movieId + ", type=" + type + ", productId=" + productId + ", poster=" + poster + ", url=" + url + ", bitrate=" + bitrate +", lastPlayTime=" + lastPlayTime 
				+ ", index=" + index + ", isOnline=" + isOnline + ", subid=" + subid + ", subName=" + subName + ", devicename=" + deviceName
				+ ", deviceType=" + deviceType + ", photoGallery=" + photoGallery + ", viewType=" + viewType + ", notified=" + notified + ", version=" + version + "]";
	}
	
	@Override
	public boolean equals(Object o) {
		VideoCollection collection = (VideoCollection) o;
		// Episode index, type and online flag take no part in equality.
		return collection != null && collection.movieId == movieId;
	}
}
