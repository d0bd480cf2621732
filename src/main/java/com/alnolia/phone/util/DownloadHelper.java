/*
 * Turns a list of episodes into download tasks of the native download library. Each episode's URL
 * is picked at the requested quality, and a file name is built from the titles and the URL's
 * extension. NativeProxy then creates the task in the folder given by StorageUtil. The number of
 * tasks created is both returned and posted to the handler.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alnolia.logging.Logger;
import com.alnolia.nativeproxy.NativeProxy;
import com.alnolia.phone.data.Movie;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.io.File;
import java.util.List;

/**
 * Starts downloads of episodes through the download library.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    /** Message sent to the handler when the tasks are created; arg1 is how many were. */
    public static final int MSG_DOWNLOAD_STARTED = 1;

    private DownloadHelper() {
    }

    /**
     * Creates a download task for the current part of each episode, at the quality profile given
     * (the episode's own quality when it lacks that profile), saved to the download storage as
     * "title_episode.ext". The title is the movie's when given, else the list's. Episodes without
     * a URL, or that the library refuses (e.g. already downloading), are skipped. The handler, when
     * given, gets MSG_DOWNLOAD_STARTED with the number of tasks created, which is also returned.
     */
    public static int startDownload(EpisodeList episodeList, List<Episode> episodes, int quality,
            Context context, Handler handler, Movie movie) {
        int started = 0;
        if (episodes != null) {
            // A movie with an empty title falls back to the list's title, which may itself be
            // null.
            String title = movie != null && !TextUtils.isEmpty(movie.title) ? movie.title
                    : (episodeList != null ? episodeList.title : null);
            File dir = new File(StorageUtil.getStoragePath(context));
            // When the folder neither exists nor can be made, dir becomes null, every episode is
            // skipped and the count is 0.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Logger.warn(TAG, "no download folder " + dir);
                dir = null;
            }
            for (Episode episode : episodes) {
                String url = urlOf(episode, quality);
                if (dir == null || TextUtils.isEmpty(url)) {
                    continue;
                }
                String name = fileName(title, episode, url);
                long taskId = NativeProxy.getInstance().createDownloadTask(url, dir.getPath(), name);
                // Only a positive task id counts as started.
                if (taskId > 0) {
                    started++;
                }
            }
        }
        // Sent even when episodes is null or nothing started, so the caller always gets a count.
        if (handler != null) {
            handler.obtainMessage(MSG_DOWNLOAD_STARTED, started, 0).sendToTarget();
        }
        return started;
    }

    private static String urlOf(Episode episode, int quality) {
        if (episode == null) {
            return null;
        }
        Episode.Part part = episode.getCurrentPart();
        Episode.Part.URL url = part != null ? part.getUrl(quality) : null;
        // Falls back to the episode's own play URL when the part or that quality is missing.
        return url != null ? url.url : episode.getPlayUrl();
    }

    private static String fileName(String title, Episode episode, String url) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            name.append(title);
        }
        if (!TextUtils.isEmpty(episode.title)) {
            if (name.length() > 0) {
                name.append('_');
            }
            name.append(episode.title);
        }
        // With no title at all, the episode id becomes the base name.
        if (name.length() == 0) {
            name.append(episode.id);
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path != null ? path.lastIndexOf('.') : -1;
        // dot > 0 skips names like ".mp4" and names with no dot. For example, title "Show",
        // episode "Ep 1" and a URL ending in "v.mp4" give "Show_Ep 1.mp4".
        if (dot > 0) {
            name.append(path.substring(dot));
        }
        // Keeps the name usable as a file name.
        return name.toString().replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
