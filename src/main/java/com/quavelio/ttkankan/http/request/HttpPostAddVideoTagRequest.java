/*
 * A POST request bean for video/addVideoTag, answered with HttpPostAddVideoTagResponse; it pairs
 * one video id with the tag text the user gave.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;

/**
 * 用户给视频配标签；tagInfo 为标签内容。
 */
@HttpReqParam(method = HttpReqParam.HttpReqMethod.HTTP_POST, protocal = "video/addVideoTag", responseType = HttpPostAddVideoTagResponse.class)
public class HttpPostAddVideoTagRequest {
	/**
	 * Both fields are plain strings, and they stay null when never set.
	 */
	private String videoID;
	private String tagInfo;

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getTagInfo() {
		return tagInfo;
	}

	public void setTagInfo(String tagInfo) {
		this.tagInfo = tagInfo;
	}
}
