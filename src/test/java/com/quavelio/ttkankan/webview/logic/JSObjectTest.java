/*
 * Tests the JSObject bridge that a web page calls into. HtmlcallJava takes a method name and a
 * JSON argument and returns a JSON answer, read here as ResponseToServer. callback takes the
 * page's parse result and reports it through OnParseListener. The listener set in the instance
 * initializer collects both kinds of report into results, in arrival order.
 */
package com.quavelio.ttkankan.webview.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.Response.ResponseToServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSObjectTest {

    private static final String PAGE = "http://www.partner-video.example/play/1014.html";

    /**
     * Holds Objects because the listener adds VideoInfo items and error Strings to the same list;
     * the tests cast by position.
     */
    private final List<Object> results = new ArrayList<>();
    private final JSObject bridge = new JSObject();

    {
        bridge.setListener(new JSObject.OnParseListener() {
            @Override
            public void onResultReturn(ArrayList<VideoInfo> infos) {
                results.addAll(infos);
            }

            @Override
            public void onError(String msg) {
                results.add(msg);
            }
        });
    }

    private ResponseToServer call(String method, String json) {
        // The bridge returns its answer as a JSON string, which Gson maps to ResponseToServer so
        // that state and data can be checked.
        return new Gson().fromJson(bridge.HtmlcallJava(method, json), ResponseToServer.class);
    }

    @Test
    public void pageCallIsAnsweredAndItsParseBecomesVideos() {
        // A get call with a url and a header map fetches the page. State 200 and the body's
        // contents show it was answered with that page's HTML.
        ResponseToServer page = call("get", "{\"url\":\"" + PAGE + "\",\"header\":{\"ua\":\"kankan\",\"referer\":\"" + PAGE + "\"}}");
        assertEquals(200, page.getState());
        assertTrue(page.getData().contains("<title>Comedy of Errands</title>"));
        assertTrue(page.getData().contains("data-src=\"http://media.video-service.example/partner/1014-2.mp4\""));

        // callback reports synchronously: the listener has added the video by the time the next
        // line reads results.
        bridge.callback("{\"status\":0,\"title\":\"Comedy of Errands\",\"type\":\"web\",\"data\":[{\"fileid\":\"1014\","
                + "\"defination\":1,\"segsDec\":[{\"src\":\"http://media.video-service.example/partner/1014-1.mp4\",\"seconds\":2700},"
                + "{\"src\":\"http://media.video-service.example/partner/1014-2.mp4\",\"seconds\":2700}]}]}");
        VideoInfo video = (VideoInfo) results.get(0);
        assertEquals("1014", video.getVideoID());
        // The duration is the sum of the segments' seconds: 2700 + 2700 = 5400.
        assertEquals(5400, video.getDuration());
        // Only the prefix of the resource URL is fixed: the defination value 1, a bar, then a
        // playlist address.
        assertTrue(video.getResUrl().startsWith("1|playlist://host/"));
    }

    @Test
    public void badCallsAndFailedParsesAreReported() {
        // A non-JSON argument gives state -1 and a JSON null gives -2.
        assertEquals(-1, call("get", "undefined").getState());
        assertEquals(-2, call("get", "null").getState());
        ResponseToServer missing = call("get", "{\"url\":\"http://www.partner-video.example/play/none.html\",\"header\":{}}");
        // A page that is not found gives state 404 and an empty body rather than null.
        assertEquals(404, missing.getState());
        assertEquals("", missing.getData());
        // Unparsable input and a non-zero status both reach onError, each with its own prefix
        // followed by the raw input, in call order.
        bridge.callback("undefined");
        bridge.callback("{\"status\":-1}");
        assertEquals("解析失败：undefined", results.get(0));
        assertEquals("破解失败：{\"status\":-1}", results.get(1));
    }
}
