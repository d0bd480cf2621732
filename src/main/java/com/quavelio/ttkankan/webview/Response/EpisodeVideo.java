/*
 * Holds one episode's video description as plain fields with getters and setters, filled by Gson
 * from the page's JSON reply. ResponseConverter reads fileid, headers, defination and the segment
 * list to build a playback entry.
 */
package com.quavelio.ttkankan.webview.Response;

import java.util.ArrayList;

public class EpisodeVideo {
	//http头部
	private String headers;

	public String getHeaders() {
		return headers;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}
    // 清晰度
	private int defination;
	public int getDefination() {
		return defination;
	}

	public void setDefination(int defination) {
		this.defination = defination;
	}
   //视频的高
	private int height;
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	//视频正常宽度
	private int width;
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	//视频文件id
	private String fileid;
	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
    //视频时长
	private float seconds;
	public float getSeconds() {
		return seconds;
	}

	public void setSeconds(float seconds) {
		this.seconds = seconds;
	}
    //视频大小
	private long size;
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
    //视频分片数
	private int segsCount;

	public int getSegsCount() {
		return segsCount;
	}

	public void setSegsCount(int segsCount) {
		this.segsCount = segsCount;
	}
    //视频分片信息数组
	private ArrayList<VideoSegments> segsDec;
	
	public ArrayList<VideoSegments> getSegsDec() {
		return segsDec;
	}

	public void setSegsDec(ArrayList<VideoSegments> segsDec) {
		this.segsDec = segsDec;
	}
	
	/**
	 * ResponseConverter does not read this field; each entry's description comes from the reply's
	 * own type instead.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
