/*
 * Holds one uploader hit from a combined search: ids, nickname, portrait, fan and follow counts,
 * whether the current user follows them, and a raw "highlight" object. getHighLightNickname turns
 * the nickname plus the nickname and nickname.pinyin highlights into a coloured span. That span is
 * built once and cached.
 */
package com.alnolia.ttkk.search.model.entity;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import com.alnolia.ttkk.utils.HighlightUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  searchALL:up主
 */
public class SearchAllResultUpEntity {
    private int id;
    private int user_id;
    private int fans_num;
    private int focus_num;
    /**
     * Starts at 0, so isFocused is false until a value of 1 is set.
     */
    private int is_focused = 0;
    private String nickname = "";
    private String portrait ="";
    private JsonElement highlight;

    private SpannableString upHighLight;//高亮显示

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getFocus_num() {
        return focus_num;
    }

    public void setFocus_num(int focus_num) {
        this.focus_num = focus_num;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }

    /**
     * Only 1 means followed; any other value, 0 included, gives false.
     */
    public boolean isFocused(){
        return is_focused==1;
    }
    public JsonElement getHighlight() {
        return highlight;
    }

    public void setHighlight(JsonElement highlight) {
        this.highlight = highlight;
    }



    /**
     * Builds the nickname span once and then returns the cached one; a different colour passed on
     * a later call is ignored. highlight must be set, because its text is parsed here.
     */
    public SpannableString getHighLightNickname(int mMsgColor) {
        //高亮显示
        SpannableString upNickname = null;
        if (!TextUtils.isEmpty(upHighLight)){
            upNickname=upHighLight;
        }else{
            upNickname = new SpannableString(nickname);
            try {
                JSONObject obj = new JSONObject(highlight.toString());
                // The quoted-key test skips absent keys, so getString is called only for a key
                // that appears in the highlight text.
                if (highlight.toString().contains("\"nickname\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("nickname")), mMsgColor);
                }
                //pinyin
                if (highlight.toString().contains("\"nickname.pinyin\"")) {
                    HighlightUtils.highlight(upNickname,
                            HighlightUtils.parseHighlight(obj.getString("nickname.pinyin")), mMsgColor);
                }

            } catch (JSONException e) {
            } finally {
                // The span is cached even if parsing failed partway, so a later call will not
                // retry.
                upHighLight=upNickname;
            }
        }

        return upNickname;
    }

}
