/*
 * Holds one short video as parsed from a response, with public snake_case fields and nested types
 * for the uploader, related movies, play URLs and tags. Two views of this data are built on first
 * use and cached: a tag-name list with a name-to-tag map, and a one-episode EpisodeList for the
 * player made from the URLs. Neither cache is rebuilt later, so changes to tags or urls after the
 * first call are not seen.
 */
package com.alnolia.ttkk.video.detail.shortvideo.model.entity;

import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetail {

    /**
     * 视频ID
     */
    public int video_id;

    /**
     * 收录时间
     */
    public int created_at;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 视频海报
     */
    public String poster;

    /**
     * 视频地址列表
     */
    public List<Url> urls;

    public List<RelateMovie> relate_movie;

    /**
     * 用户信息
     */
    public User user;

    public class User {
        public int user_id;
        public String nickname;
        public String avatar;
    }

    public class RelateMovie {
        /**
         * 影片ID
         */
        public int movie_id;

        public int vote_option;

        public String vote_content;

        /**
         * 图片
         */
        public String vote_img;
    }

    public class Url {
        /**
         * 视频分辨率类型
         */
        public int profile;
        /**
         * 视频地址
         */
        public String url;
        public String play_length;
    }

    public List<Tag> tags;

    private Map<String, Tag> mTagMap;
    private List<String> mTagList;

    /**
     * Builds the name list and the name map together, only when either is missing. With duplicate
     * tag names the list keeps every entry while the map keeps the last tag of that name.
     */
    public void ensureTags() {
        if (mTagList == null || mTagMap == null) {
            mTagList = new ArrayList<>();
            mTagMap = new HashMap<>();
            for (Tag tag : tags) {
                mTagList.add(tag.name);
                mTagMap.put(tag.name, tag);
            }
        }
    }

    public List<String> getTagList() {
        ensureTags();
        return mTagList;
    }

    public Tag getTagByName(String name) {
        ensureTags();
        return mTagMap.get(name);
    }

    public class Tag {
        public int id;
        public String name;
        public String type;
    }

    private EpisodeList mEpisodeList;

    /**
     * Returns null when there are no URLs. Otherwise it builds one episode holding one part with a
     * slot for each URL, caches it and returns the same object on every later call.
     */
    public EpisodeList getEpisodeList() {
        if (urls != null && urls.size() > 0) {
            if (mEpisodeList == null) {
                mEpisodeList = new EpisodeList(1);
                mEpisodeList.vvType = 3;

                Episode ep = new Episode(1);
                // The part is sized by the full list, so with three URLs where the middle one is
                // null, slots 0 and 2 are set and slot 1 is left empty.
                Episode.Part part = new Episode.Part(urls.size());
                for (int i = 0; i < urls.size(); ++i) {
                    Url url = urls.get(i);
                    if (url != null) {
                        Episode.Part.URL purl = new Episode.Part.URL();
                        purl.profile = url.profile;
                        purl.url = url.url;
                        part.setUrl(purl, i);
                    }
                }
                ep.setPart(part, 0);
                mEpisodeList.setEpisode(ep, 0);
                mEpisodeList.id = video_id;
                mEpisodeList.title = title;
                mEpisodeList.posterUrl = poster;
            }
            return mEpisodeList;
        }
        return null;
    }
}
