/*
 * Describes a video by movie id, title, poster, label, play URL and local path as columns, plus a
 * DownloadTaskInfo reference with no DbField annotation. Two instances are equal when their play
 * URLs match, which is the same key RandomVideoDao uses to choose between update and insert.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class RandomVideo extends BaseInfo {

	@DbField(type = DataType.INTEGER, name = "movie_id", isNull = false)
	public int movieId;
	
	@DbField(type = DataType.TEXT, name = "title", isNull = false)
	public String title;
	
	@DbField(type = DataType.TEXT, name = "poster", isNull = false)
	public String poster;
	
	@DbField(type = DataType.TEXT, name = "label", isNull = false)
	public String label;
	
	@DbField(type = DataType.TEXT, name = "play_url", isNull = false)
	public String playUrl;
	
	@DbField(type = DataType.TEXT, name = "local_path", isNull = false)
	public String localPath;
	
	public DownloadTaskInfo taskInfo;
	
	@Override
	public boolean equals(Object o) {
		RandomVideo video = (RandomVideo) o;
		// Compares on play URL alone; movie id, title and local path are ignored.
		return video != null && video.playUrl.equals(playUrl);
	}
}
