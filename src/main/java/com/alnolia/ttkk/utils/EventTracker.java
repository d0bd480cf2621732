/*
 * A singleton that turns app actions into statistics events. onEvent and trackPlay build a
 * parameter map and log it, and send forwards the map to StatFacade using the player SDK's
 * context. track, trackEvent and report are aliases. Nothing is queued, so an event sent while the
 * SDK has no context is logged and then lost.
 */
package com.alnolia.ttkk.utils;

import android.content.Context;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.quavelio.ttkankan.stat.StatFacade;

import java.util.HashMap;

/**
 * Reports user actions (category, action, label, e.g. "Search", "result", "movie") and play
 * starts to the statistics service as events named after the category, and logs them. Before the
 * player SDK has a context, events are only logged.
 */
public class EventTracker {

    private static final Logger logger = Logger.getLogger("EventTracker");

    private static EventTracker sInstance;

    /**
     * Synchronized, so two threads cannot each make an instance.
     */
    public static synchronized EventTracker getInstance() {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    private EventTracker() {
    }

    /**
     * Sends event category with the parameter action=label.
     */
    public void onEvent(String category, String action, String label) {
        logger.info("event {}/{}/{}", category, action, label);
        HashMap<String, String> params = new HashMap<String, String>();
        // One pair per event: the action is the key and the label the value, for example Search
        // with result=movie.
        params.put(action, label);
        send(category, params);
    }

    /**
     * Same as onEvent.
     */
    public void track(String category, String action, String label) {
        onEvent(category, action, label);
    }

    /**
     * Same as onEvent.
     */
    public void trackEvent(String category, String action, String label) {
        onEvent(category, action, label);
    }

    /**
     * A play started: sends event "Play" with the play list, the video (episode) and the sub
     * movie played.
     */
    public void trackPlay(long playListId, long videoId, long subMovieId) {
        logger.info("play list={} video={} sub={}", playListId, videoId, subMovieId);
        HashMap<String, String> params = new HashMap<String, String>();
        // Ids go as decimal strings, because the params map holds only strings.
        params.put("playlist", String.valueOf(playListId));
        params.put("video", String.valueOf(videoId));
        params.put("submovie", String.valueOf(subMovieId));
        send("Play", params);
    }

    /**
     * Same as trackPlay.
     */
    public void report(long playListId, long videoId, long subMovieId) {
        trackPlay(playListId, videoId, subMovieId);
    }

    private void send(String eventName, HashMap<String, String> params) {
        // Looked up on every send, so events start reaching StatFacade as soon as the SDK has a
        // context, without re-creating the tracker.
        Context context = KankanPlayerSDK.getInstance().getContext();
        if (context != null) {
            StatFacade.EventSender.sendEventWithParams(context, eventName, params);
        }
    }
}
