/*
 * Offers one shared instance with calls for screens to report the current activity, taking and
 * giving up the player, and the opening and closing of each kind of player page. Every body is
 * empty, so calls have no effect and may come in any order or be repeated.
 */
package com.alnolia.ttkk.video.play.view;

import android.app.Activity;

/**
 * Where player screens report that they take or give up the player and that player pages open and
 * close. Nothing asks it anything, so the reports are not kept.
 */
public class VideoPlayerController {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final VideoPlayerController INSTANCE = new VideoPlayerController();

    private VideoPlayerController() {
    }

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
    }

    public void clearCurrentActivity() {
    }

    /** A screen that plays inline takes the player. */
    public void attach(Activity activity) {
    }

    /** The hosting screen gives the player up. */
    public void release() {
    }

    /** The main screen shows again. */
    public void resume() {
    }

    public void onShortVideoPageOpen(Activity activity) {
    }

    public void onShortVideoPageClose() {
    }

    public void onMoviePageOpen(Activity activity) {
    }

    public void onMoviePageClose() {
    }

    public void onNoCopyrightPageOpen(Activity activity) {
    }

    public void onNoCopyrightPageClose() {
    }

    public void onTrailerPageOpen(Activity activity) {
    }

    public void onTrailerPageClose() {
    }

    public void onShortVideoNoCopyrightPageOpen(Activity activity) {
    }

    public void onShortVideoNoCopyrightPageClose() {
    }
}
