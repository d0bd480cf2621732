/*
 * Holds a movie's episodes, each with stream urls keyed by profile, and turns them into the
 * player's EpisodeList. getEpisodeList builds that list on its first call and caches it. Later
 * changes to episodes or title therefore don't reach the cached list, and the method returns null
 * while there are no episodes.
 */
package com.alnolia.ttkk.video.play.model.entity;

import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import com.alnolia.logging.Logger;

import java.util.List;

public class Movie {

    /**
     * Cache filled by getEpisodeList. It stays null until the method runs with a non-empty
     * episodes list.
     */
    private EpisodeList mEpisodeList;

    public int movie_id;
    public String title;
    public List<MovieEpisode> episodes;

    public class MovieEpisode {
        public String id;
        public String title;
        public List<Url> urls;
    }

    public class Url {
        public int profile;
        public String url;
        public String cdn_type;
        public String play_length;
        public String file_size;
    }

    public EpisodeList getEpisodeList() {
        if (episodes != null && episodes.size() > 0) {
            if (mEpisodeList == null) {
                // The list is sized by episodes.size(), but a slot is only filled for an episode
                // that has urls. With three episodes where the second has no urls, only slots 0
                // and 2 are set.
                mEpisodeList = new EpisodeList(episodes.size());
                mEpisodeList.vvType = 2;
                for (int i = 0; i < episodes.size(); i++) {
                    MovieEpisode me = episodes.get(i);
                    if (me.urls != null && me.urls.size() > 0) {
                        Episode episode = new Episode(1);
                        try {
                            // A null or non-numeric id throws here; the exception is caught and
                            // subMovieId becomes 0. Such an episode can then never match the
                            // positive sub id that PlayerActivity looks for.
                            episode.subMovieId = Integer.valueOf(me.id);
                        } catch (Exception e) {
                            Logger.debug("getEpisodeList , ", e.getMessage());
                            episode.subMovieId = 0;
                        }
                        // The index is the position in episodes, counting episodes that were
                        // skipped.
                        episode.index = i;
                        episode.title = me.title;
                        // Every url goes into one part stored at slot 0. Only profile and url are
                        // copied; cdn_type, play_length and file_size are dropped.
                        Episode.Part part = new Episode.Part(me.urls.size());
                        for (int j = 0; j < me.urls.size(); j++) {
                            Url url = me.urls.get(j);
                            Episode.Part.URL epUrl = new Episode.Part.URL();
                            epUrl.profile = url.profile;
                            epUrl.url = url.url;
                            part.setUrl(epUrl, j);
                        }
                        episode.setPart(part, 0);
                        mEpisodeList.setEpisode(episode, i);
                    }
                }
                mEpisodeList.title = title;
                mEpisodeList.id = movie_id;
            }
            return mEpisodeList;
        }
        return null;
    }
}
