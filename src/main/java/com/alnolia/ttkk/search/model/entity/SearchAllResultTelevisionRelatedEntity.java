/*
 * Holds one related-video hit from a combined search: its title, aliases, cover, play count and
 * duration, uploader and creation time, plus a raw "highlight" object. Getters derive display text
 * from these, namely a "/"-joined alias string, a formatted duration and a highlighted title span.
 * The alias string and the title span are each built on first use and cached in fields.
 */
package com.alnolia.ttkk.search.model.entity;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import com.alnolia.ttkk.utils.DateUtil;
import com.alnolia.ttkk.utils.HighlightUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  searchALL:相关稿件
 */
public class SearchAllResultTelevisionRelatedEntity {

    private int id;
    private int play_times;
    private int play_duration;
    /**
     * title has no default, so getHighlightTitle needs it to be set before it runs.
     */
    private String title;
    private String cover;
    /**
     * These three strings default to "", so their getters do not return null unless a null is set.
     */
    private String upper_name = "";
    private String upper_portrait ="";
    private String created_at="";
    private String[] title_alias;//标题别名
    private String titleAlias="";
    private SpannableString titleHighLight;
    private JsonElement highlight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins the aliases with "/", for example ["x","y"] gives "x/y", and caches the result. A null
     * or empty array returns "" and leaves the cache empty.
     */
    public String getTitle_alias() {
        if (!TextUtils.isEmpty(titleAlias)){
            return titleAlias;
        }
        if (title_alias != null && title_alias.length > 0) {
            StringBuilder sb = new StringBuilder(title_alias[0]);
            for (int i = 1; i < title_alias.length; i++) {
                sb.append("/").append(title_alias[i]);
            }
            titleAlias=sb.toString();
            return sb.toString();
        }

        return "";
    }

    public void setTitle_alias(String[] title_alias) {
        this.title_alias = title_alias;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    /**
     * Passes play_duration to DateUtil.formatDuration with a minutes-and-seconds pattern that uses
     * the prime (′) and double-prime (″) marks.
     */
    public String getDuration() {
        return DateUtil.formatDuration("mm\u2032ss\u2033", play_duration);
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public String getUpper_portrait() {
        return upper_portrait;
    }

    public void setUpper_portrait(String upper_portrait) {
        this.upper_portrait = upper_portrait;
    }

    public String getUpper_name() {
        return upper_name;
    }

    public void setUpper_name(String upper_name) {
        this.upper_name = upper_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public JsonElement getHighlight() {
        return highlight;
    }

    public void setHighlight(JsonElement highlight) {
        this.highlight = highlight;
    }

    /**
     * The first call builds the title span and caches it; later calls return it unchanged,
     * whatever colour they pass. Unlike the TV-series entity, title_en is not checked here, only
     * title, title.pinyin, title_alias and title_alias.pinyin.
     */
    public SpannableString getHighlightTitle(int mMsgColor) {
        //高亮显示
        SpannableString upNickname = null;
        StringBuilder sb = new StringBuilder(title);
        if (!TextUtils.isEmpty(titleHighLight)){
            upNickname=titleHighLight;
        }else{
            upNickname = new SpannableString(sb.toString());
            try {
                // highlight must be non-null, since its text is parsed here. A JSONException is
                // swallowed, and the partial span is still cached.
                JSONObject obj = new JSONObject(highlight.toString());
                if (highlight.toString().contains("\"title\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title")), mMsgColor);
                }
                //pinyin
                if (highlight.toString().contains("\"title.pinyin\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title.pinyin")), mMsgColor);
                }

                if (highlight.toString().contains("\"title_alias\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title_alias")), mMsgColor);
                }
                if (highlight.toString().contains("\"title_alias.pinyin\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title_alias.pinyin")), mMsgColor);
                }

            } catch (JSONException e) {
            } finally {
                titleHighLight=upNickname;
            }
        }

        return upNickname;
    }

}
