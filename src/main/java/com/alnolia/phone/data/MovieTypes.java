/*
 * Maps an int type code to a fixed text name through MovieType's constants; the class holds only
 * that static lookup.
 */
package com.alnolia.phone.data;

import com.alnolia.data.MovieType;

/**
 * Names of the movie type codes, as the ad and statistics requests send them.
 */
public class MovieTypes {

    /**
     * Private, so the class is never instantiated.
     */
    private MovieTypes() {
    }

    /**
     * "movie", "teleplay", "tv", "anime", "short" for the short video codes, else "other".
     */
    public static String nameOf(int type) {
        // Checked before the switch, so every short video code reads short, whatever case it would
        // otherwise hit.
        if (MovieType.isShortVideo(type)) {
            return "short";
        }
        switch (type) {
            case MovieType.MOVIE:
                return "movie";
            case MovieType.TELEPLAY:
                return "teleplay";
            case MovieType.TV:
                return "tv";
            case MovieType.ANIME:
                return "anime";
            default:
                return "other";
        }
    }
}
