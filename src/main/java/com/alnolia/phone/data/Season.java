/*
 * Models a season as episodes and each episode as numbered segments, with lookups built lazily on
 * first use. Episodes are found by their index field, not their array position. Segments with
 * index 1 to 4 go into an ordered map, while index 0 is held apart as the first segment. The
 * lookup maps are transient and rebuilt after deserialization, and every array slot must be
 * non-null when a lookup is first built.
 */
package com.alnolia.phone.data;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.alnolia.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Season implements Serializable {
    private static final long serialVersionUID = 1135217010470114423L;

    private static final Logger logger = Logger.getLogger(Season.class);

    public int id;

    public boolean enabled = true;

    public String title;

    public String subtitle;

    public String tag;

    public boolean finished;

    public String director;

    public String actors;

    public String coverUrl;

    public Episode[] episodes;

    private transient SparseArray<Episode> episodeIndex;


    public Season() {
    }


    public Season(int count) {
        episodes = new Episode[count];
    }


    /**
     * Out-of-range indexes are logged as a warning and ignored.
     */
    public void setEpisode(Episode episode, int index) {
        if (index < episodes.length && index >= 0) {
            episodes[index] = episode;
        } else {
            logger.warn("out of bounds");
        }
    }


    /**
     * Looks up by Episode.index, so getEpisode(0) is the episode whose index is 0, wherever it
     * sits in the array. An episode set after the first call is not seen.
     */
    public Episode getEpisode(int index) {

        if (episodeIndex == null) {
            episodeIndex = new SparseArray<Episode>(episodes.length);
            for (Episode episode : episodes) {
                episodeIndex.append(episode.index, episode);
            }
        }

        return episodeIndex.get(index);
    }


    public static class Episode implements Serializable {
        private static final long serialVersionUID = 9006812340349124143L;

        public int number;

        public String name = "";

        public int index;

        private Segment[] segments;

        private transient Map<Integer,Segment> segmentIndex;

        private Segment firstSegment;


        public Episode() {
        }


        public Episode(int count) {
            segments = new Segment[count];
        }


        public void setSegment(Segment segment, int index) {
            if (index < segments.length && index >= 0) {
                segments[index] = segment;
            } else {
                logger.warn("out of bounds");
            }
        }


        public Segment getSegment(int index) {

            buildIndex();
            // Index 0 returns firstSegment, 1 to 4 come from the map, and any other value returns
            // null.
            Segment segment = index == 0 ? firstSegment : segmentIndex.get(index);

            return segment;
        }


        public Set<Integer> getSegmentKeys() {
            buildIndex();
            // The returned key set is a live view of the cached map, so removing a key from it
            // also removes that segment from later lookups.
            return segmentIndex.keySet();
        }


        public List<Segment> getSegments() {
            buildIndex();
            // Copies the map values in array order, leaving out the index 0 segment.
            return new ArrayList<Segment>(segmentIndex.values());
        }


        // Segments 1 to 4 are indexed; segment 0 is kept apart as the first segment.
        @SuppressLint("UseSparseArrays")
        void buildIndex() {
            if (segmentIndex == null) {
                segmentIndex = new LinkedHashMap<Integer,Segment>(segments.length);
                for (Segment segment : segments) {
                    // When two segments share an index, the later one replaces the earlier;
                    // segments outside 0 to 4 are dropped.
                    if (segment.index >= 1 && segment.index <= 4) {
                        segmentIndex.put(segment.index, segment);
                    } else if (segment.index == 0) {
                        firstSegment = segment;
                    }
                }
            }
        }


        public static class Segment implements Serializable {
            private static final long serialVersionUID = 4487969993405265591L;

            public String url;

            public int index;

        }
    }


    /**
     * Checks if this season contains any segments.
     *
     * @return true iff the first episode contains at least one indexed segment.
     */
    public boolean hasSegments() {

        boolean answer = false;
        // A first episode holding only a segment with index 0 gives false, while one with segments
        // indexed 0 and 2 gives true.
        Episode episode = this.getEpisode(0);
        if (episode != null) {
            episode.buildIndex();
            answer = episode.segmentIndex != null && episode.segmentIndex.size() > 0;
        }

        return answer;
    }
}
