/*
 * POST request for video/doTagPraise that names a video, one of its tags, and an int type, held as
 * a bean with getters and setters.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostDoTagPraiseResponse;

/**
 * The method is set explicitly because the annotation's method element otherwise defaults to
 * HTTP_GET.
 */
@HttpReqParam(method = HttpReqParam.HttpReqMethod.HTTP_POST, protocal = "video/doTagPraise", responseType = HttpPostDoTagPraiseResponse.class)
public class HttpPostDoTagPraiseRequest {
	private String videoID;
	private String tagID;
	/**
	 * Unset, it reads 0, and both ID strings read null.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}
}
