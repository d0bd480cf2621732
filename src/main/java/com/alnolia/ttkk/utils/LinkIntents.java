/*
 * Maps a server link's type code, plus an id or URL, onto an explicit Intent for one of the app's
 * screens, carrying the extras that screen is given. Callers must handle null, which comes back
 * for an unknown type or for a web type with no link. Flags and how the intent is started are left
 * to the caller.
 */
package com.alnolia.ttkk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.h5.WebViewActivity;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;

/**
 * Turns a link target sent by the server (banners, column entries, the start page ad, pushes)
 * into the intent of the screen that shows it.
 */
public class LinkIntents {
    /** A short video, id is the video id. */
    public static final int TYPE_VIDEO = 1;
    /** A movie, id is the movie id. */
    public static final int TYPE_MOVIE = 2;
    /** A play list, id is the play list id. */
    public static final int TYPE_PLAYLIST = 3;
    /** A web page at link. */
    public static final int TYPE_WEB = 4;
    /** An up (uploader), id is the user id. */
    public static final int TYPE_UP = 5;

    private LinkIntents() {
    }

    /**
     * The intent for the target, or null when the type is unknown or a web target has no link.
     */
    public static Intent create(Context context, int type, int id, String link) {
        Intent intent;
        switch (type) {
            case TYPE_VIDEO:
                intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("play_page_type", 0);
                // Extra key names differ by screen (video_id, movie_id, playListId, user_id), and
                // id always goes in as an int.
                intent.putExtra("video_id", id);
                break;
            case TYPE_MOVIE:
                intent = new Intent(context, MovieIntroduceActivity.class);
                intent.putExtra("movie_id", id);
                break;
            case TYPE_PLAYLIST:
                intent = new Intent(context, PlayListActivity.class);
                intent.putExtra("playListId", id);
                break;
            case TYPE_WEB:
                // Checked before any intent is built, so an empty link never opens a web screen.
                if (TextUtils.isEmpty(link)) {
                    return null;
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", link);
                break;
            case TYPE_UP:
                intent = new Intent(context, UpActivity.class);
                intent.putExtra("user_id", id);
                break;
            // Any type code outside 1 to 5 returns null rather than throwing.
            default:
                return null;
        }
        return intent;
    }
}
