/*
 * Plain serializable data object with public fields, whose methods decide what to play.
 * getCurrentPart returns the part at currentPart, which starts at 0 and has no setter, and
 * getQuality, getSupportedQualities and getPlayUrl all read that part's URLs. The index-taking
 * setters write into arrays sized by the constructors and silently ignore indexes outside them.
 * Slots that are never set stay null, and every lookup skips null entries.
 */
package com.alnolia.yiplayer.data;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One episode of an EpisodeList: its parts in play order, each part offering one URL per quality
 * profile. The episode plays its current part (the first) at the chosen profile.
 */
public class Episode implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;

    public int index;

    public String title;

    /**
     * Cover image URL.
     */
    public String img;

    public int subMovieId;

    public Part[] parts;

    /**
     * Chosen profile; -1 until setQuality, and then the first URL's profile is played.
     */
    private int quality = -1;

    private int currentPart = 0;

    public Episode() {
    }

    public Episode(int partCount) {
        // A negative partCount throws NegativeArraySizeException; a count of 0 leaves
        // getCurrentPart returning null.
        parts = new Part[partCount];
    }

    /**
     * An index outside the parts array is ignored.
     */
    public void setPart(Part part, int index) {
        if (parts != null && index >= 0 && index < parts.length) {
            parts[index] = part;
        }
    }

    /**
     * Does the same as setPart: it writes the given slot and does not append or grow the array.
     */
    public void addPart(Part part, int index) {
        setPart(part, index);
    }

    public Part getCurrentPart() {
        // Returns null for a null or empty parts array. It can also return null when slot 0 was
        // never filled.
        if (parts == null || currentPart >= parts.length) {
            return null;
        }
        return parts[currentPart];
    }

    /**
     * The chosen profile, or the current part's first profile when none was chosen (0 without
     * any URL).
     */
    public int getQuality() {
        if (quality >= 0) {
            return quality;
        }
        // With no chosen profile and a first non-null URL of profile 2, the result is 2. If the
        // current part or its URLs are missing, the result is 0.
        Part.URL first = getCurrentPart() == null ? null : getCurrentPart().getFirstUrl();
        return first == null ? 0 : first.profile;
    }

    public void setQuality(int profile) {
        quality = profile;
    }

    /**
     * Profiles the current part offers, in URL order; null when it has none.
     */
    public Set<Integer> getSupportedQualities() {
        Part part = getCurrentPart();
        if (part == null || part.urls == null) {
            return null;
        }
        // A LinkedHashSet keeps the URL order and drops repeated profiles, so profiles 1, 2, 1
        // give [1, 2].
        Set<Integer> profiles = new LinkedHashSet<Integer>();
        for (Part.URL url : part.urls) {
            if (url != null) {
                profiles.add(url.profile);
            }
        }
        // An empty result is turned into null, so callers need to check for null, not for
        // emptiness.
        return profiles.isEmpty() ? null : profiles;
    }

    /**
     * URL of the current part at getQuality(), else its first URL; null without any.
     */
    public String getPlayUrl() {
        Part part = getCurrentPart();
        if (part == null) {
            return null;
        }
        // If the chosen profile is 3 and no URL offers it, playback falls back to the first
        // non-null URL rather than returning null.
        Part.URL url = part.getUrl(getQuality());
        if (url == null) {
            url = part.getFirstUrl();
        }
        return url == null ? null : url.url;
    }

    /**
     * One playable piece of an episode.
     */
    public static class Part implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;

        public int index;

        public String screen_shot;

        public URL[] urls;

        public Part() {
        }

        public Part(int urlCount) {
            // Slots start null until setUrl or addUrl fills them; a negative count throws
            // NegativeArraySizeException.
            urls = new URL[urlCount];
        }

        /**
         * An index outside the urls array is ignored.
         */
        public void setUrl(URL url, int index) {
            if (urls != null && index >= 0 && index < urls.length) {
                urls[index] = url;
            }
        }

        public void addUrl(URL url, int index) {
            // Same as setUrl: it writes by index and never appends.
            setUrl(url, index);
        }

        /**
         * The URL with this profile, or null.
         */
        public URL getUrl(int profile) {
            if (urls != null) {
                for (URL url : urls) {
                    // If several URLs share a profile, the first in array order is returned.
                    if (url != null && url.profile == profile) {
                        return url;
                    }
                }
            }
            return null;
        }

        /**
         * Package-private helper that Episode uses for the default profile and the URL fallback.
         */
        URL getFirstUrl() {
            if (urls != null) {
                for (URL url : urls) {
                    if (url != null) {
                        return url;
                    }
                }
            }
            return null;
        }

        /**
         * The stream of one quality profile; play_length and file_size as the server gives them.
         */
        public static class URL implements Serializable {
            private static final long serialVersionUID = 1L;

            public int profile;

            public String url;

            public long play_length;

            public long file_size;
        }
    }
}
