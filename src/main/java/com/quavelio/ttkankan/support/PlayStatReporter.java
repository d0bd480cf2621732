/*
 * Sends a play-statistics request for a video, tagged as start or end with the constants below,
 * but only when a network connection is available.
 */
package com.quavelio.ttkankan.support;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetPlaystatRequest;
import com.quavelio.ttkankan.http.response.HttpGetPlaystatResponse;

public class PlayStatReporter {

    public static final int EVENT_TYPE_START = 1;
    public static final int EVENT_TYPE_END = 2;

    public static void report(String videoID, int playLength, String data, int eventType) {
        // Without a network the report is dropped, not queued for later.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            return;
        }
        final HttpGetPlaystatRequest request = new HttpGetPlaystatRequest();
        request.setVideoID(videoID);
        request.setEventType(eventType);
        // playLength is passed through setErrorType.
        request.setErrorType(playLength);
        HttpRequest<HttpGetPlaystatResponse> req = new HttpRequest<HttpGetPlaystatResponse>(request, new PlayStatResponseHandler());
        req.execute();
        req.deliverResponse(data);
    }


}
