/*
 * Fetches a video's episode list through DataProxy and works out from it which quality profiles a
 * download can use. fetchEpisodes blocks, so it must run off the main thread, and its result is
 * then passed to getProfileUrls. getProfileUrls reads only the first episode's current part, so a
 * profile that only later episodes offer is not listed. The view is held only until release clears
 * it.
 */
package com.alnolia.ttkk.mine.download.presenter;

import com.alnolia.phone.data.DataProxy;
import com.alnolia.ttkk.mine.download.view.DownloadEpisodeView;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the episodes of a video for the download episode screen, and the quality profiles they
 * can be downloaded in.
 */
public class EpisodeLoader {

    private DownloadEpisodeView view;

    public EpisodeLoader(DownloadEpisodeView view) {
        this.view = view;
    }

    /**
     * The episodes of a movie from the server; blocks, so call it off the main thread. Null when
     * the video has none or the request failed.
     */
    public EpisodeList fetchEpisodes(int type, int movieId, boolean isVip) {
        return DataProxy.getInstance().getMovieEpisodes(type, movieId, isVip);
    }

    /**
     * One URL per profile the first episode offers, in the server's order; empty when there is
     * none.
     */
    public List<Episode.Part.URL> getProfileUrls(EpisodeList episodeList) {
        // Every early exit returns this list as it is, so callers always get a non-null list,
        // never null.
        List<Episode.Part.URL> urls = new ArrayList<Episode.Part.URL>();
        if (episodeList == null || episodeList.episodes == null || episodeList.episodes.length == 0
                || episodeList.episodes[0] == null) {
            return urls;
        }
        Episode.Part part = episodeList.episodes[0].getCurrentPart();
        if (part == null || part.urls == null) {
            return urls;
        }
        // Keeps the first URL seen for each profile number, because add returns false for a
        // repeat; for URLs with profiles 2, 3, 2, only the first two URLs are kept.
        Set<Integer> profiles = new HashSet<Integer>();
        for (Episode.Part.URL url : part.urls) {
            if (url != null && profiles.add(url.profile)) {
                urls.add(url);
            }
        }
        return urls;
    }

    public void release() {
        view = null;
    }
}
