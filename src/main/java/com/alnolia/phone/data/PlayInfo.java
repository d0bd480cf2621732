/*
 * Playback record holding a position, count and ratio around one Detail, which bundles titles, a
 * cover, Option links, request Headers and metadata such as year, rating and genre.
 */
package com.alnolia.phone.data;

public class PlayInfo
{
    public static class Option
    {
        public String name;
        public String url;
        public int code;
    }

    public static class Header
    {
        public String key;
        public String value;
    }

    public static class Detail
    {
        public String title;
        public String subtitle;
        public String cover;
        public String description;
        public Option primary;
        public Option[] items;
        public Header[] headers;
        public int total;
        public int code;
        public String source;
        public String target;
        public int weight;
        /**
         * Starts at 1 rather than the int default of 0.
         */
        public int version = 1;
        public Option[] extras;
        public int id;
        public int year;
        public double rating;
        public String genre;
        public Option area;
        public Option[] actors;
        public Option[] genres;
        public Option[] languages;
    }

    public int position;
    public int count;
    public Detail detail;
    public double ratio;

    /**
     * These two constants are not referenced in this class; state starts at 0, the value of
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;

    public int state = 0;
}
