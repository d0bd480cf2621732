/*
 * A POST request bean for video/doShare, answered with HttpPostDoShareResponse; it carries the
 * shared video's id and the share target as a number.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostDoShareResponse;

/**
 * 分享视频后上报；platform 为分享去向（见 ShareBoard）。
 */
@HttpReqParam(method = HttpReqParam.HttpReqMethod.HTTP_POST, protocal = "video/doShare", responseType = HttpPostDoShareResponse.class)
public class HttpPostDoShareRequest {
	private String videoID;
	/**
	 * An int, so it reads 0 when it is never set.
	 */
	private int platform;

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
