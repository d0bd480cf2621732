/*
 * Holds one TV-series hit from a combined search, shaped like the JSON sample above: title,
 * aliases, people, labels and a raw "highlight" object. Getters turn these into display text.
 * Alias and people lists are joined into single strings, and highlighted SpannableStrings are
 * built by passing each matching highlight field to HighlightUtils. Each derived value is built
 * once and cached in a field, so the first call's arguments, such as colours, prefixes or
 * defaults, fix the result for every later call.
 */
package com.alnolia.ttkk.search.model.entity;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import com.alnolia.ttkk.utils.HighlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  searchALL:电视剧
 *
 * {
 "_index": "ttkk",
 "_type": "television",
 "_id": "5730c14da7dd4388674867d5",
 "_score": 1.9493183,
 "_source": {
 "title": "测试上你的优势",
 "title_en": "",
 "title_alias": [
 "dsfsdf"
 ],
 "cover": "",
 "directors": [],
 "actors": [],
 "language": "",
 "area": "",
 "type_cn": "真人秀",
 "id": 21647,
 "release_year": 1000
 },
 "highlight": {
 "title": [
 "<em>测试</em>上你的优势"
 ]
 }
 *
 */
public class SearchAllResultTelevisionEntity {

    /**
     * Most text fields start as "" so getters and TextUtils checks see empty text instead of null.
     * language has no default and may be null.
     */
    private String title="";
    private String title_en="";
    /**
     * Cache for getTitle_alias; empty means it has not been built yet.
     */
    private String titleAlias="";
    private String type_cn="";
    private String cover="";
    private List<DirectorsEntity> directors=new ArrayList<DirectorsEntity>();
    /**
     * Cache for getDirectorsStr, filled on first use.
     */
    private String directorsStr="";
    private List<ActorsEntity> actors=new ArrayList<ActorsEntity>();
    /**
     * Cache for getActorsStr, filled on first use.
     */
    private String actorsStr="";
    private String area="";
    private String language;
    private int id,release_year;
    private String[] title_alias;//标题别名
    /**
     * Raw "highlight" object from the search result. Every highlight getter reads its text, so it
     * must be set before any of them is called.
     */
    private JsonElement highlight;

    /**
     * Per-instance caches for the three highlight getters. They stay null until the matching
     * getter first runs.
     */
    private SpannableString titleHighLight;
    private SpannableString directorsHighLight;
    private SpannableString actorsHighLight;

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
     * Joins the aliases with "/", for example ["a","b","c"] gives "a/b/c", and caches the result.
     * A later setTitle_alias call does not change what this returns once the cache is filled. A
     * null or empty array gives "".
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
            return titleAlias;
        }

        return "";
    }

    public void setTitle_alias(String[] title_alias) {
        this.title_alias = title_alias;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getType_cn() {
        return type_cn;
    }

    public void setType_cn(String type_cn) {
        this.type_cn = type_cn;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<DirectorsEntity> getDirectors() {
        return directors;
    }

    public void setDirectors(List<DirectorsEntity> directors) {
        this.directors = directors;
    }

    public List<ActorsEntity> getActors() {
        return actors;
    }

    public void setActors(List<ActorsEntity> actors) {
        this.actors = actors;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getRelease_year() {
        return release_year;
    }

    public void setRelease_year(int release_year) {
        this.release_year = release_year;
    }

    public JsonElement getHighlight() {
        return highlight;
    }

    public void setHighlight(JsonElement highlight) {
        this.highlight = highlight;
    }

    /**
     * Builds the title span once, then reuses it; a different colour passed on a later call has no
     * effect. The keys title, title.pinyin, title_en, title_alias and title_alias.pinyin are
     * applied in turn onto the same span, so marks from several keys add up.
     */
    public SpannableString getTitleHighLight(int mMsgColor) {
        //高亮显示
        SpannableString upNickname = null;
        // title must be non-null here, because StringBuilder cannot be built from null. Its
        // default of "" keeps this safe unless it is set to null.
        StringBuilder sb = new StringBuilder(title);
        if (!TextUtils.isEmpty(titleHighLight)){
            upNickname=titleHighLight;
        }else{
            upNickname = new SpannableString(sb.toString());
            try {
                // A JSONException, such as unparseable highlight text, is swallowed; whatever
                // marks were applied before it still stand.
                JSONObject obj = new JSONObject(highlight.toString());
                // The quoted-key substring test guards getString, which would throw for an absent
                // key. getString returns the value as text, for example the sample's
                // ["<em>测试</em>上你的优势"], and that text goes to parseHighlight.
                if (highlight.toString().contains("\"title\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title")), mMsgColor);
                }
                //pinyin
                if (highlight.toString().contains("\"title.pinyin\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title.pinyin")), mMsgColor);
                }

                if (highlight.toString().contains("\"title_en\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("title_en")), mMsgColor);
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
                // Runs even after an exception, so a partly highlighted span is also cached and
                // returned on later calls.
                titleHighLight=upNickname;
            }
        }

        return upNickname;
    }

    /**
     * Joins the year, type, area and language with " | ", skipping empty parts. For example, 2016,
     * "真人秀", "" and null give "2016 | 真人秀 | ". The sample's year of 1000 is left out, because only
     * years above 1000 are shown.
     */
    public String getLabel() {
        StringBuilder sb = new StringBuilder("");
        if (release_year > 1000) {

            sb.append(release_year).append(" | ");
        }
        if (!TextUtils.isEmpty(type_cn)) {

            sb.append(type_cn).append(" | ");
        }
        if (!TextUtils.isEmpty(area)) {

            sb.append(area).append(" | ");
        }
        if (!TextUtils.isEmpty(language)) {

            sb.append(language);
        }

        return sb.toString();
    }

    /**
     * Joins director names with "、", using name and falling back to name_en when name is empty; a
     * director with both empty adds nothing. For example, "A", then ""/"B", then "C" gives
     * "A、B、C".
     */
    public String getDirectorsStr() {
        if (!TextUtils.isEmpty(directorsStr)){
            return directorsStr;
        }
        if (directors==null||directors.size()==0){
            return "";
        }
        DirectorsEntity directorsEntity;
        StringBuilder sb = new StringBuilder("");
        for (int i =0; i <directors.size(); i++) {
            directorsEntity=directors.get(i);
            if (TextUtils.isEmpty(directorsEntity.getName()))
            {
                if (!TextUtils.isEmpty(directorsEntity.getName_en())){
                    if (i>0){
                        sb.append("、");
                    }
                    sb.append(directorsEntity.getName_en());
                }
            }else {
                if (i>0){
                    sb.append("、").append(directorsEntity.getName());
                }else {
                    sb.append(directorsEntity.getName());
                }
            }
        }

        // The cache is tested by emptiness, so an empty result is rebuilt on every call.
        directorsStr=sb.toString();
        return directorsStr;
    }

    /**
     * The text is perfix followed by the directors string, or defaultVoice when there are no
     * directors. The prefix is coloured with mPerfixColor, and any matching directors.name,
     * directors.name_en or directors.name.pinyin highlights are coloured with mMsgColor. The
     * result is cached on the first call.
     */
    public SpannableString getDirectorsHighLight(String perfix, String defaultVoice, int mMsgColor, int mPerfixColor) {
        //高亮显示
        SpannableString channelHighLight = null;
        if (!TextUtils.isEmpty(directorsHighLight)){
            channelHighLight=directorsHighLight;
        }else {
            channelHighLight = new SpannableString(perfix + (TextUtils.isEmpty(getDirectorsStr())?defaultVoice:getDirectorsStr()));
            HighlightUtils.highlight(channelHighLight, perfix, mPerfixColor);
            try {
                JSONObject obj = new JSONObject(highlight.toString());
                if (highlight.toString().contains("\"directors.name\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("directors.name")), mMsgColor);
                }
                if (highlight.toString().contains("\"directors.name_en\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("directors.name_en")), mMsgColor);
                }
                if (highlight.toString().contains("\"directors.name.pinyin\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("directors.name.pinyin")), mMsgColor);
                }

            } catch (JSONException e) {
            } finally {
                directorsHighLight=channelHighLight;
            }
        }

        return channelHighLight;
    }

    /**
     * Works like getDirectorsStr for actors: joined with "、", name preferred over name_en, and the
     * result cached unless it is empty.
     */
    public String getActorsStr() {
        if (!TextUtils.isEmpty(actorsStr)){
            return actorsStr;
        }
        if (actors==null||actors.size()==0){
            return "";
        }
        ActorsEntity actorsEntity;
        StringBuilder sb = new StringBuilder("");
        for (int i =0; i <actors.size(); i++) {
            actorsEntity=actors.get(i);
            if (TextUtils.isEmpty(actorsEntity.getName()))
            {
                if (!TextUtils.isEmpty(actorsEntity.getName_en())){
                    if (i > 0) {
                        sb.append("、");
                    }
                    sb.append(actorsEntity.getName_en());
                }
            }else {
                if(!TextUtils.isEmpty(actorsEntity.getName())) {
                    if (i > 0) {
                        sb.append("、").append(actorsEntity.getName());
                    } else {
                        sb.append(actorsEntity.getName());
                    }
                }
            }
        }

        actorsStr=sb.toString();
        return actorsStr;
    }

    /**
     * Same as getDirectorsHighLight but for actors: prefix plus the actors string or
     * defaultActors, with actors.name, actors.name_en and actors.name.pinyin highlights applied.
     * The result is cached after the first call.
     */
    public SpannableString getActorsHighLight(String perfix, String defaultActors, int mMsgColor, int mPerfixColor) {
        //高亮显示
        SpannableString channelHighLight = null;
        if (!TextUtils.isEmpty(actorsHighLight)){
            channelHighLight=actorsHighLight;
        }else {
            channelHighLight = new SpannableString(perfix + (TextUtils.isEmpty(getActorsStr())?defaultActors:getActorsStr()));
            HighlightUtils.highlight(channelHighLight, perfix, mPerfixColor);
            try {
                // Any JSONException is dropped; the span built so far is still cached by the
                // finally block and returned.
                JSONObject obj = new JSONObject(highlight.toString());
                if (highlight.toString().contains("\"actors.name\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("actors.name")), mMsgColor);
                }
                if (highlight.toString().contains("\"actors.name_en\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("actors.name_en")), mMsgColor);
                }
                if (highlight.toString().contains("\"actors.name.pinyin\"")) {
                    HighlightUtils.highlight(channelHighLight,
                            HighlightUtils.parseHighlight(obj.getString("actors.name.pinyin")), mMsgColor);
                }

            } catch (JSONException e) {
            } finally {
                actorsHighLight=channelHighLight;
            }
        }

        return channelHighLight;
    }
}
