/*
 * Models one video from a tag listing and derives cached views of it for the UI and the player.
 * The tag names and a name-to-tag map are built together on first use. The related movie ids are
 * joined once into a comma-separated string, and the URL list is converted once into a
 * single-episode EpisodeList. Each cache lives in a private field and is returned as is on later
 * calls; only the tag caches can be dropped, through clearTagData.
 */
package com.alnolia.ttkk.tags.model.entity;

import android.text.TextUtils;

import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagVideo {

    public int video_id;
    public String poster;
    public String title;
    public int created_at;
    public User user;
    public List<Url> urls;
    public List<Tag> tags;
    public List<Integer> relate_movie_id;

    /**
     * Built together by ensureTagData from tags, in the same order; both stay null until first use
     * or after clearTagData.
     */
    private List<String> mTagStrings;
    private Map<String, Tag> mTagMap;
    private String mRmIds;
    private EpisodeList mEpisodeList;

    public class User {
        public int user_id;
        public String nickname;
        public String avatar;
    }

    public class Url {
        public int profile;
        public String url;
        public String play_length;
    }

    public static class Tag {
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_MOVIE = "movie";
        public String type;
        public String name;
        public int id;
    }

    /**
     * Returns null when tags is null or empty; otherwise returns the cached list itself, not a
     * copy, so changes made by the caller change the cache.
     */
    public List<String> getTagStrings() {
        List<String> list = null;
        if (tags != null && tags.size() > 0) {
            ensureTagData();
            list = mTagStrings;
        }
        return list;
    }

    public Tag getTagByName(String tagName) {
        // ensureTagData reads tags directly, so tags must be set before a lookup; an unknown name
        // gives null.
        ensureTagData();
        Tag tag = null;
        if (mTagMap != null) {
            tag = mTagMap.get(tagName);
        }
        return tag;
    }

    private void ensureTagData(){
        // Rebuilds both caches if either is missing, so they always come from the same pass over
        // tags. With two tags of the same name, the list keeps both names while the map keeps only
        // the later tag.
        if (mTagStrings == null || mTagMap == null) {
            mTagStrings = new ArrayList<>();
            mTagMap = new HashMap<>();
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                mTagStrings.add(tag.name);
                mTagMap.put(tag.name, tag);
            }
        }
    }

    /**
     * Drops both caches so that the next getTagStrings or getTagByName rebuilds them from the
     * current tags.
     */
    public void clearTagData(){
        if (mTagStrings != null) {
            mTagStrings.clear();
            mTagStrings = null;
        }
        if (mTagMap != null) {
            mTagMap.clear();
            mTagMap = null;
        }
    }

    public String getRelateMovieIds() {
        // Joins the ids once and keeps the result: ids [12, 34, 56] give "12,34,56". With no ids
        // and nothing built yet, it returns null.
        if (TextUtils.isEmpty(mRmIds) && relate_movie_id != null && relate_movie_id.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < relate_movie_id.size(); i++) {
                sb.append(relate_movie_id.get(i));
                if (i < relate_movie_id.size() - 1) {
                    sb.append(",");
                }
            }
            mRmIds = sb.toString();
        }
        return mRmIds;
    }

    public EpisodeList convertToEpisodeList() {
        // Built once and cached, so later changes to urls are not reflected; returns null when
        // urls is null or empty.
        if (mEpisodeList == null && urls != null && urls.size() > 0) {
            Episode.Part.URL[] urlsList = new Episode.Part.URL[urls.size()];
            Episode.Part part = new Episode.Part(urls.size());
            part.id = video_id;
            part.index = 0;
            part.screen_shot = poster;
            // Each entry becomes slot i of the single part, in list order; only profile and url
            // are copied.
            for (int i = 0; i < urls.size(); ++i) {
                Url url = urls.get(i);
                Episode.Part.URL dxURL = new Episode.Part.URL();
                dxURL.profile = url.profile;
                dxURL.url = url.url;
                part.addUrl(dxURL, i);
            }
            // Wraps the part in one episode at index 0, and that episode in a one-entry list
            // identified by the video id.
            Episode episode = new Episode(1);
            episode.index = 0;
            episode.title = title;
            episode.img = poster;
            episode.addPart(part, 0);
            mEpisodeList = new EpisodeList(1);
            mEpisodeList.vvType = 3;
            mEpisodeList.id = video_id;
            mEpisodeList.title = title;
            mEpisodeList.posterUrl = poster;
            mEpisodeList.addEpisode(episode, 0);
        }
        return mEpisodeList;
    }
}
