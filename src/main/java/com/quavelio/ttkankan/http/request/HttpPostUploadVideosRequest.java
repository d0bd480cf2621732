/*
 * A POST bean for celebrate/uploadVideos that holds the four values of one composition: the name,
 * the video id, the picture address in file and the actor id. The annotation can only name the raw
 * ResultData class, because a class literal carries no type argument, so the reply's item type is
 * not fixed here.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.bean.ResultData;
import com.quavelio.ttkankan.http.annotation.HttpReqParam;

/**
 * 明星送祝福：用名字、头像地址（file）和明星视频合成短视频；应答为 ResultData&lt;MakeShortVideoResult&gt;。
 */
@HttpReqParam(method = HttpReqParam.HttpReqMethod.HTTP_POST, protocal = "celebrate/uploadVideos", responseType = ResultData.class)
public class HttpPostUploadVideosRequest {
	private String name;
	private String videoid;
	private String file;
	private String actorid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getActorid() {
		return actorid;
	}

	public void setActorid(String actorid) {
		this.actorid = actorid;
	}
}
