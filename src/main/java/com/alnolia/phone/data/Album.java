/*
 * Holds one album's metadata and its seasons, with lookups by season id and by first episode
 * number, and a playability check that defers to the first season's segments. The season lookup is
 * cached in a transient field, so it is rebuilt after deserialization.
 */
package com.alnolia.phone.data;

import android.util.SparseArray;

import com.alnolia.logging.Logger;

import java.io.Serializable;

public class Album implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(Album.class);

    public int id;

    public String name;

    public String alias;

    public String director;

    public String description;

    public String area;

    public float rating;

    public int type;

    /**
     * Category the album is listed under, sent with ad requests.
     */
    public String categoryId;

    /**
     * How the episode picker shows the seasons: 1 is a grid of numbers, anything else a list of
     * titles.
     */
    public int displayMode;

    public int count;

    public int score;

    public boolean isFree;

    public int currentSeason = -1;

    public Season[] seasons;

    private transient SparseArray<Season> seasonIndex;


    public Album() {
    }


    public Album(int seasonCount) {
        seasons = new Season[seasonCount];
    }


    /**
     * Indexes outside 0 to seasons.length - 1 are logged at debug level and dropped, not thrown.
     */
    public void setSeason(Season season, int index) {
        if (index < seasons.length && index >= 0) {
            seasons[index] = season;
        } else {
            logger.debug("out of bounds");
        }
    }


    /**
     * The argument is matched against Season.id, not an array position: with seasons whose ids are
     * 7 and 9, getSeason(9) finds the second and getSeason(1) returns null. The map is built once
     * from the seasons present at the first call, and every slot must be non-null by then.
     */
    public Season getSeason(int index) {

        if (seasonIndex == null) {
            seasonIndex = new SparseArray<Season>(seasons.length);
            for (Season season : seasons) {
                seasonIndex.append(season.id, season);
            }
        }

        return seasonIndex.get(index);
    }


    /**
     * Compares with the number of each season's first episode in array order and returns the first
     * match, or null.
     */
    public Season findSeasonByFirstEpisode(int episodeNumber) {
        Season season;
        for (int n = 0; n < this.seasons.length; n++) {
            season = seasons[n];
            if (episodeNumber == season.episodes[0].number) {
                return season;
            }
        }

        return null;
    }


    /**
     * False when seasons is null or empty; otherwise the answer of the first season's hasSegments.
     */
    public boolean isPlayable() {

        boolean playable = false;
        Season season = null;

        if (seasons != null && seasons.length > 0) {
            season = seasons[0];
        }

        if (season != null) {
            playable = season.hasSegments();
        }

        return playable;
    }

}
