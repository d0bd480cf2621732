/*
 * One page of recommended users to follow, with paging counters. Each Users entry has profile
 * data, a follow flag and raw tag strings, which getTagStrList copies into a list on first use.
 */
package com.alnolia.ttkk.focus.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注UP主
 */
public class RecommendFocusUPs {
    public int current_page;
    public int has_next_page;
    public int per_page;
    public int total;
    public Users[] users;

    public class Users {
        public String avatar;
        public int fans;
        public int is_focused;
        public String nickname;
        public String[] tags;
        public int user_id;

        // 扩展字段
        private List<String> mTagStrList; // 标签的名字列表

        public List<String> getTagStrList () {
            ensureTags();
            return mTagStrList;
        }

        private void ensureTags () {
            if (tags == null || tags.length <= 0) {
                return;
            }
            // A lone empty-string tag counts as no tags, so getTagStrList returns null for it,
            // just as it does for null or empty arrays.
            if (tags.length == 1 && tags[0].equals("")) {
                return;
            }

            if (mTagStrList != null) {
                return;
            }

            mTagStrList = new ArrayList<>();

            for (String tag : tags) {
                mTagStrList.add(tag);
            }
        }
    }
}
