/*
 * Parsed reply for one page. FollowFansPresenter treats a code other than success, or missing
 * data, as an error, and treats a null list as an empty page.
 */
package com.alnolia.ttkk.mine.followfans.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around one page of follows or fans.
 * has_next_page is 1 when another page follows.
 */
public class FollowFansWrapper {
    public int code;
    public String message;
    public Page data;

    public static class Page {
        public int current_page;
        public int has_next_page;
        public List<FollowFansEntity> list;
    }
}
