/*
 * Turns a decoded server reply into the player's VideoInfo list. toVideoInfoList makes one entry
 * per episode, all sharing the reply's title and type, and applyPlaylist packs each episode's
 * segments into JSON and wraps them in an encoded playlist URL with a total duration.
 */
package com.quavelio.ttkankan.webview.convert;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ByteEncoder;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.Response.EpisodeVideo;
import com.quavelio.ttkankan.webview.Response.ResponseFromServer;
import com.quavelio.ttkankan.webview.Response.VideoSegments;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConverter {


    /**
     * Returns null, not an empty list, for a null reply or empty data; JSObject reports either
     * case as a conversion failure.
     */
    public static ArrayList<VideoInfo> toVideoInfoList(ResponseFromServer rfs){
        if (rfs==null){
            return null;
        }

        ArrayList<EpisodeVideo> vs = rfs.getData();
        if (vs==null||vs.size()==0){
            return null;
        }

        int count = vs.size();
        ArrayList<VideoInfo> infos = new ArrayList<VideoInfo>(count);

        for (int i=0;i<count;i++){
            EpisodeVideo video = vs.get(i);
            VideoInfo info = new VideoInfo();
            info.setTitle(rfs.getTitle());

            info.setDescription(rfs.getType());
            info.setVideoID(video.getFileid());
            applyPlaylist(video,info);

            infos.add(info);
        }

        return infos;
    }

    private static void applyPlaylist(EpisodeVideo video,
                                      VideoInfo info) {

        ArrayList<VideoSegments> vvs = video.getSegsDec();
        JSONArray jsra = new JSONArray();

        String headStr = video.getHeaders();
        float duration = 0;
        // Each array element holds the segment URL, its seconds and the episode's single headers
        // string, so every segment carries the same headers.
        for(int i=0;i<vvs.size();i++) {
            VideoSegments vs = vvs.get(i);
            String src = vs.getSrc();
            float seconds = vs.getSeconds();
            // Float sum, rounded at the end: segments of 10.4 and 10.4 seconds give 20.8, stored
            // as 21.
            duration += seconds;
            JSONObject jsob = new JSONObject();

            try {
                jsob.put("src", src);
                jsob.put("seconds", seconds);
                jsob.put("headers", headStr);
                jsra.put(jsob);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Logger2.debug("PlayPathTransfer",jsra.toString());

        String playPath;
        try {
            playPath=String.format(video.getDefination()+"|playlist://host/%s",ByteEncoder.encode(jsra.toString().trim().getBytes("UTF8")));

        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset for the bytes, keeping the same URL
            // shape.
            Logger2.info("jsAndroid","---UnsupportedEncodingException "+e);
            playPath=String.format(video.getDefination()+"|playlist://host/%s",ByteEncoder.encode(jsra.toString().trim().getBytes()));
        }

        Logger2.info("jsAndroid",playPath);

        info.setResUrl(playPath);
        info.setDuration(Math.round(duration));
    }
}
