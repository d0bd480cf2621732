/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: only the members the app calls.
 * Events are not sent anywhere; tracking is a no-op.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Counts a custom event with attributes. The stand-in drops it.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    /** Counts a custom event. The stand-in drops it. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Fetches the online parameters at start-up; the stand-in has none. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    /**
     * No crash handler is installed here; Umeng's agent installs one to report uncaught exceptions
     * when this is enabled.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** Sends what is still queued; the stand-in queues nothing. */
    public static void flush(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setAutoLocation(boolean enabled) {
    }

    /** Saves the session before the process is killed; nothing to save here. */
    public static void onKillProcess(Context context) {
    }
}
