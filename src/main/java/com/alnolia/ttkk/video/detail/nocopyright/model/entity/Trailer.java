/*
 * Trailer holds one trailer of a movie as parsed from a response, with one Url per available
 * format, and turns it into the player's data types. getEpisodeList wraps it as an EpisodeList
 * holding one Episode, whose single Part carries every format. convertToEpisode builds a bare
 * Episode in the same way. Each result is built on its first successful call and cached, so later
 * calls return the same object. setMovieId stores the owning movie id and also writes it into the
 * cached EpisodeList when one exists.
 */
package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.Episode.Part;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.List;

/**
 * 预告片详情
 */
public class Trailer {
    /**
     * One playable format. play_length and file_size arrive as text, and getEpisodeList parses
     * them into long values.
     */
    public class Url {
        public int profile;

        public String url;
        public String file_size;
        public String cdn_type;
        public String play_length;
    }

    /**
     * 所属电影ID
     */
    private int movie_id;

    /**
     * 预告片ID
     */
    public int id;

    /**
     * 支持的格式数组
     */
    public List<Url> urls;

    /**
     * 预告片标题
     */
    public String title;

    /**
     * 预告片截图
     */
    public String screen_shot;

    /**
     * 片源类型
     */
    public int type;

    /**
     * Called before getEpisodeList, the id is picked up when the list is built; called after, it
     * is written straight into the cached list.
     */
    public void setMovieId(int movie_id) {
        this.movie_id = movie_id;
        if (mEpisodeList != null) {
            mEpisodeList.id = this.movie_id;
        }
    }

    private EpisodeList mEpisodeList = null;

    /**
     * 获取剧集列表，只包含当前预告片一集；urls为空时返回null
     */
    public EpisodeList getEpisodeList() {
        EpisodeList el = null;

        // With null or empty urls nothing is built or cached, and null is returned.
        if (null != urls && urls.size() > 0) {

            if (null == mEpisodeList) {
                el = mEpisodeList = new EpisodeList(1);
                mEpisodeList.vvType = 2;
                mEpisodeList.posterUrl = screen_shot;
                mEpisodeList.id = movie_id;

                Episode es = new Episode(1);
                es.title = title;
                es.img = screen_shot;
                es.subMovieId = id;

                // The Part is sized to the number of formats, and each format lands at the same
                // index it has in urls.
                Part part = new Part(urls.size());
                for (int i = 0; i < urls.size(); i++) {
                    Url url = urls.get(i);
                    Part.URL pu = new Part.URL();
                    pu.profile = url.profile;
                    pu.url = url.url;
                    // Long.valueOf throws NumberFormatException on a null or non-numeric string.
                    // mEpisodeList is already assigned by then, so a later call returns that list
                    // without its episode.
                    pu.play_length = Long.valueOf(url.play_length);
                    pu.file_size = Long.valueOf(url.file_size);
                    part.setUrl(pu, i);
                }

                es.setPart(part, 0);

                mEpisodeList.setEpisode(es, 0);
            } else {
                el = mEpisodeList;
            }
        }

        return el;
    }

    private Episode mEpisode = null;

    public Episode convertToEpisode() {

        Episode ret = null;

        // When mEpisode is already built, or urls is null or empty, the else branch returns
        // mEpisode, which is null if nothing was ever built.
        if (null == mEpisode && null != urls && urls.size() > 0) {

            ret = mEpisode = new Episode(1);

            mEpisode.subMovieId = id;
            mEpisode.title = title;
            mEpisode.img = screen_shot;

            Part part = new Part(urls.size());
            part.id = id;
            part.index = 0;
            part.screen_shot = screen_shot;

            // Unlike getEpisodeList, only profile and url are copied here; play length and file
            // size are not.
            for (int i = 0; i < urls.size(); i++) {
                Url url = urls.get(i);
                Part.URL pu = new Part.URL();
                pu.profile = url.profile;
                pu.url = url.url;
                part.setUrl(pu, i);
            }

            mEpisode.setPart(part, 0);
        } else {
            ret = mEpisode;
        }

        return ret;
    }
}
