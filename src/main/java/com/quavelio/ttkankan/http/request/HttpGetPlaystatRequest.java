/*
 * GET request for video/playstat that holds a video ID plus event and error type codes behind
 * plain getters and setters.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetPlaystatResponse;

@HttpReqParam(protocal = "video/playstat", responseType = HttpGetPlaystatResponse.class)
public class HttpGetPlaystatRequest {
    private String videoID;
    /**
     * Both codes are ints with no range check here, and unset ones stay 0 while videoID stays
     * null.
     */
    private int eventType;
    private int errorType;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }
}
