package com.alnolia.ttkk.video.play.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps which screen currently hosts a player and which kind of player page is open. Player pages
 * report when they open and close; the main screen calls resume when it shows again, which drops a
 * host that has finished meanwhile.
 */
public class VideoPlayerController {

    private static final int PAGE_NONE = -1;
    private static final int PAGE_SHORT_VIDEO = 0;
    private static final int PAGE_MOVIE = 1;
    private static final int PAGE_NO_COPYRIGHT = 2;
    private static final int PAGE_TRAILER = 3;
    private static final int PAGE_SHORT_VIDEO_NO_COPYRIGHT = 5;

    private static final VideoPlayerController INSTANCE = new VideoPlayerController();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private int openPage = PAGE_NONE;

    private VideoPlayerController() {
    }

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void clearCurrentActivity() {
        currentActivity = new WeakReference<>(null);
    }

    /** A screen that plays inline takes the player. */
    public void attach(Activity activity) {
        setCurrentActivity(activity);
    }

    /** The hosting screen gives the player up. */
    public void release() {
        clearCurrentActivity();
        openPage = PAGE_NONE;
    }

    /** The main screen shows again: a host that has finished no longer holds the player. */
    public void resume() {
        Activity activity = currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            release();
        }
    }

    private void open(int page, Activity activity) {
        openPage = page;
        setCurrentActivity(activity);
    }

    private void close(int page) {
        if (openPage == page) {
            release();
        }
    }

    public void onShortVideoPageOpen(Activity activity) {
        open(PAGE_SHORT_VIDEO, activity);
    }

    public void onShortVideoPageClose() {
        close(PAGE_SHORT_VIDEO);
    }

    public void onMoviePageOpen(Activity activity) {
        open(PAGE_MOVIE, activity);
    }

    public void onMoviePageClose() {
        close(PAGE_MOVIE);
    }

    public void onNoCopyrightPageOpen(Activity activity) {
        open(PAGE_NO_COPYRIGHT, activity);
    }

    public void onNoCopyrightPageClose() {
        close(PAGE_NO_COPYRIGHT);
    }

    public void onTrailerPageOpen(Activity activity) {
        open(PAGE_TRAILER, activity);
    }

    public void onTrailerPageClose() {
        close(PAGE_TRAILER);
    }

    public void onShortVideoNoCopyrightPageOpen(Activity activity) {
        open(PAGE_SHORT_VIDEO_NO_COPYRIGHT, activity);
    }

    public void onShortVideoNoCopyrightPageClose() {
        close(PAGE_SHORT_VIDEO_NO_COPYRIGHT);
    }
}
