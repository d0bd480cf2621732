/*
 * Holds one video's details and is passed to PlayVideoCallback and to the external PlayerListener;
 * PreparedListener reads its description for the title. Fields stay null or 0 until set, and no
 * setter checks its input.
 */
package com.cyvolio.kankan.player.floatview;

/**
 * 播放信息
 */
public class VideoInfo2 {

	/**
	 * Tells whether url names a network or a local video; the field is null until setSourceType is
	 * called.
	 */
	public enum SourceType {
		/*
		 * 网络视频地址
		 */
		NETWORK,
		/*
		 * 本地视频地址
		 */
		LOCAL
	}
	
	/*
	 * 影片名称
	 */
	private String name;
	/*
	 * 播放地址
	 */
	private String url;
	/*
	 * 播放地址类型
	 */
	private SourceType sourceType;
	private String path;
	
	private int index;
	private String cover;
	private String author;
	
	/*
	 * 描述（播放器标题显示用）
	 */
	private String description;
	/*
	 * 视频时长
	 */
	private int duration;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * url, path and sourceType are set independently, and nothing here keeps them consistent with
	 * each other.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public SourceType getSourceType() {
		return sourceType;
	}
	public void setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * PreparedListener shows this as the controller title, but only when it is non-null.
	 */
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
