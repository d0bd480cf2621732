/*
 * Describes one followed film: its poster, score, release date and release status, plus arrays of
 * related video clips and of source entries, and each of those carries its own has_update flag.
 */
package com.alnolia.ttkk.focus.model.entity;

/**
 * 关注的电影列表
 */
public class FocusFilms {
    public int id;
    public String poster;
    public FocusRelateVideos[] relate_videos;
    public String release_date;
    public int release_status;
    public String score;
    public Source[] source;
    public String time_length;
    public String title;

    public class FocusRelateVideos {
        public int has_update;
        public String length;
        public String poster;
        public String title;
        public int video_id;
    }

    public class Source {
        public int has_update;
        public int num;
        public int type;
    }
}
