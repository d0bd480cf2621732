/*
 * Holds one movie's StreamEntry array; each entry names a part and carries its resolution, lock
 * state and its full and trial urls.
 */
package com.alnolia.phone.data;

/**
 * The streams of one movie, one entry per part and resolution.
 */
public class StreamList {

    public StreamEntry[] entries;

    /**
     * kind 1 is a full part, kind 2 a trial-only one; lockState 0 means playable.
     */
    public static class StreamEntry {

        public int partId;

        public int kind;

        public String name;

        public int lockState;

        public int resolution;

        public String url;

        public String trialUrl;

    }
}
