/*
 * One page of recommended videos from followed users. Each FocusRecommendVideos entry indexes its
 * tags by name on first use. It can also turn its urls into the player's EpisodeList, which it
 * builds once and caches for later calls.
 */
package com.alnolia.ttkk.focus.model.entity;

import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注的用户推荐视频
 */
public class FocusRecommendVideo {
    public int current_page;
    public int has_next_page;
    public int per_page;
    public int total;
    public FocusRecommendVideos[] videos;

    public class FocusRecommendVideos {
        public String avatar;
        public int is_focused;
        public String nickname;
        public String poster;
        public String title;
        public int user_id;
        public int video_id;
        public FocusRecommendVideoUrls[] urls;
        public FocusRecommendVideoTags[] tags;

        // 以下为扩展字段
        private List<String> mTagStrList; // 标签的名字列表
        private Map<String, FocusRecommendVideoTags> mTagMap; // 标签名到标签对象的映射

        private EpisodeList mEpisodeList;

        public List<String> getTagStrList () {
            ensureTags();
            return mTagStrList;
        }

        public FocusRecommendVideoTags getTagByName (String tagName) {
            ensureTags();
            return mTagMap.get(tagName);
        }

        /**
         * Builds the name list and the name-to-tag map together on first use. With null or empty
         * tags nothing is built, and getTagStrList returns null.
         */
        private void ensureTags () {
            if (tags == null || tags.length <= 0) {
                return;
            }
            if (mTagStrList != null && mTagMap != null) {
                return;
            }

            mTagStrList = new ArrayList<>();
            mTagMap = new HashMap<>();

            // When two tags share a name, both names appear in the list, but the map keeps only
            // the last tag with that name.
            for (FocusRecommendVideoTags tag : tags) {
                mTagStrList.add(tag.name);
                mTagMap.put(tag.name, tag);
            }
        }

        public class FocusRecommendVideoUrls {
            public int profile;
            public String play_length;
            public String url;
        }

        public class FocusRecommendVideoTags {
            public int id;
            public String name;
            public String type;
        }

        public EpisodeList convertToEpisodeList () {
            // Returns null when urls is null or empty. Once the list is built, the cached list is
            // returned even if urls changes later.
            if (mEpisodeList == null && urls != null && urls.length > 0) {
                // 一个视频只有一个part
                Episode.Part part = new Episode.Part(urls.length);
                part.id = video_id;
                part.index = 0; // 只有一个，从零开始
                part.screen_shot = poster;

                for (int i = 0; i < urls.length; i++) {
                    FocusRecommendVideoUrls url = urls[i];
                    Episode.Part.URL aUrl = new Episode.Part.URL();
                    aUrl.profile = url.profile;
                    aUrl.url = url.url;

                    part.addUrl(aUrl, i);
                }

                // 由part组装剧集
                Episode episode = new Episode(1);
                episode.index = 0;
                episode.title = title;
                episode.img = poster;
                episode.addPart(part, 0);

                // 组装成剧集列表
                mEpisodeList = new EpisodeList(1); // one episode
                mEpisodeList.vvType = 3;
                mEpisodeList.id = video_id;
                mEpisodeList.title = title;
                mEpisodeList.posterUrl = poster;
                mEpisodeList.addEpisode(episode, 0);
            }

            return mEpisodeList;
        }
    }
}
