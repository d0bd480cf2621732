/*
 * Holds one home-page column block: its title and display flags, a target link, "more" settings,
 * playlist and uploader details, and two lists of HomeColumnContentEntity items. Every field
 * starts as 0, an empty string or an empty list, so a block that is missing a field reads as zero
 * or empty rather than null. Getters return the stored values and list references directly, except
 * getUp_user, which fills in a fallback name. Setters store whatever they are given, including
 * null.
 */
package com.alnolia.ttkk.home.home.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import java.util.ArrayList;
import java.util.List;

public class HomeColumnEntity {

    private int block_id = 0;
    private String title = "";
    private int style = 0;
    private int title_display = 0;
    private int target_type = 0;
    private String target_link = "";
    private String more_title = "";
    private int more_status = 0;
    private int more_num = 0;
    private int playlist_id = 0;
    private String subject = "";
    private String description = "";
    private String up_user = "";
    private int up_id = 0;
    private String up_image = "";
    /**
     * content and up_content start as empty lists, but the setters can replace them with null, and
     * the getters would then return null.
     */
    private List<HomeColumnContentEntity> content = new ArrayList<>();
    private List<HomeColumnContentEntity> up_content = new ArrayList<>();

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTitle_display() {
        return title_display;
    }

    public void setTitle_display(int title_display) {
        this.title_display = title_display;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public String getTarget_link() {
        return target_link;
    }

    public void setTarget_link(String target_link) {
        this.target_link = target_link;
    }

    public String getMore_title() {
        return more_title;
    }

    public void setMore_title(String more_title) {
        this.more_title = more_title;
    }

    public int getMore_status() {
        return more_status;
    }

    public void setMore_status(int more_status) {
        this.more_status = more_status;
    }

    public int getMore_num() {
        return more_num;
    }

    public void setMore_num(int more_num) {
        this.more_num = more_num;
    }

    public int getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUp_user() {
        // When no uploader name is set, the app name from resources is written into up_user, so
        // this getter changes state and later calls return the cached name. If the SDK has no
        // context yet, the empty value is returned and the lookup is tried again on the next call.
        if(TextUtils.isEmpty(up_user)){
         Context context=   KankanPlayerSDK.getInstance().getContext();
            if(context!=null) {
                up_user = context.getResources().getString(R.string.app_name);
            }
        }
        return up_user;
    }

    public void setUp_user(String up_user) {
        this.up_user = up_user;
    }

    public int getUp_id() {
        return up_id;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public String getUp_image() {
        return up_image;
    }

    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }

    public List<HomeColumnContentEntity> getContent() {
        return content;
    }

    /**
     * Stores the caller's list reference, so changes the caller makes later are seen through
     * getContent.
     */
    public void setContent(List<HomeColumnContentEntity> content) {
        this.content = content;
    }

    public List<HomeColumnContentEntity> getUp_content() {
        return up_content;
    }

    public void setUp_content(List<HomeColumnContentEntity> up_content) {
        this.up_content = up_content;
    }
}
