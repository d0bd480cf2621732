/*
 * Turns launch extras into an in-memory Album holding one season with one episode, whose segments
 * are the supplied quality URLs. buildPlayList reads the title, two id strings and five quality
 * URLs. It requires the title and at least one URL, sizes the episode to the number of non-empty
 * URLs, and fills it in ascending quality order. getInstance lazily creates a single instance, and
 * the builder keeps no state between calls.
 */
package com.cyvolio.kankan.player.playlist;

import android.os.Bundle;
import android.text.TextUtils;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;

public class PlayListBuilder {

    private static PlayListBuilder instance;

    private PlayListBuilder() {
    }

    public static PlayListBuilder getInstance() {
        if (instance == null) {
            instance = new PlayListBuilder();
        }
        return instance;
    }

    /**
     * Builds a single-episode album from the quality urls in the extras.
     * 
     * @param extras
     * @return null when the title or all quality urls are missing.
     */
    public Album buildPlayList(Bundle extras) {
        Album alertPlayList = null;
        if (extras != null) {

            String title = extras.getString(IntentKeys.DISPLAY_TITLE);
            String gcid = extras.getString(IntentKeys.GCID);
            String cid = extras.getString(IntentKeys.CID);
            String urlLow = extras.getString(IntentKeys.QUALITY_LOW_URL);
            String urlSmooth = extras.getString(IntentKeys.QUALITY_SMOOTH_URL);
            String urlNormal = extras.getString(IntentKeys.QUALITY_NORMAL_URL);
            String urlHigh = extras.getString(IntentKeys.QUALITY_HIGH_URL);
            String urlSuper = extras.getString(IntentKeys.QUALITY_SUPER_URL);
            if (!TextUtils.isEmpty(title)
                    && (!TextUtils.isEmpty(urlLow) || !TextUtils.isEmpty(urlSmooth)
                            || !TextUtils.isEmpty(urlNormal) || !TextUtils.isEmpty(urlHigh)
                            || !TextUtils.isEmpty(urlSuper))) {
                alertPlayList = new Album(1);
                Season data = new Season(1);
                // URLs are counted first because the episode is created with exactly that many
                // segments; for example, only low and high URLs give a count of 2.
                int count = 0;
                if (!TextUtils.isEmpty(urlLow)) {
                    count++;
                }
                if (!TextUtils.isEmpty(urlSmooth)) {
                    count++;
                }
                if (!TextUtils.isEmpty(urlNormal)) {
                    count++;
                }
                if (!TextUtils.isEmpty(urlHigh)) {
                    count++;
                }
                if (!TextUtils.isEmpty(urlSuper)) {
                    count++;
                }
                Season.Episode group = new Season.Episode(count);
                // Slots fill densely in order, while each segment's index keeps its fixed quality
                // number; with only low and high URLs, slot 0 holds index 0 and slot 1 holds index
                // 3.
                int index = 0;
                if (!TextUtils.isEmpty(urlLow)) {
                    Season.Episode.Segment level = new Season.Episode.Segment();
                    level.index = 0;
                    level.url = urlLow;
                    group.setSegment(level, index++); // LOW
                }

                if (!TextUtils.isEmpty(urlSmooth)) {
                    Season.Episode.Segment level = new Season.Episode.Segment();
                    level.index = 1;
                    level.url = urlSmooth;
                    group.setSegment(level, index++); // SMOOTH
                }

                if (!TextUtils.isEmpty(urlNormal)) {
                    Season.Episode.Segment level = new Season.Episode.Segment();
                    level.index = 2;
                    level.url = urlNormal;
                    group.setSegment(level, index++); // NORMAL
                }

                if (!TextUtils.isEmpty(urlHigh)) {
                    Season.Episode.Segment level = new Season.Episode.Segment();
                    level.index = 3;
                    level.url = urlHigh;
                    group.setSegment(level, index++); // HIGH
                }

                if (!TextUtils.isEmpty(urlSuper)) {
                    Season.Episode.Segment level = new Season.Episode.Segment();
                    level.index = 4;
                    level.url = urlSuper;
                    group.setSegment(level, index++); // SUPER
                }

                data.setEpisode(group, 0);

                // The extras carry no id, type or count, so those are set to -1; gcid and cid are
                // stored in area and director.
                alertPlayList.id = -1;
                alertPlayList.type = -1;
                alertPlayList.name = title;
                alertPlayList.area = gcid;
                alertPlayList.director = cid;
                alertPlayList.alias = "";
                alertPlayList.count = -1;
                alertPlayList.score = 0;
                alertPlayList.setSeason(data, 0);
            }
        }
        // Also null when extras itself is null.
        return alertPlayList;
    }

}
