/*
 * Media record with arrays of links, sections, episode timings and genres, plus three transient
 * paging values. Each paging value uses -1 as an unset marker: its getter returns the stored value
 * unless it is -1, and otherwise calls the matching default method, which returns 0 here. Gson
 * skips transient fields by default, so a parsed instance reports the defaults until a setter
 * runs.
 */
package com.alnolia.phone.data;

public class MediaInfo
{
    public static class Link
    {
        public String url;
        public String label;
        public int code;
        public String duration;
    }

    public static class Section
    {
        public String title;
        public int id;
        public int[] ids;
        public int code;
        public String duration;
    }

    public static class Timing
    {
        public String season;
        public int start;
        public int end;
        public int label;
        public int code;
        public String duration;
    }

    public static class Genre
    {
        public String icon;
        public int code;
        public String name;
        public String duration;
    }

    public Link[] links;
    public Section[] sections;
    public Timing[] episodes;
    public Genre[] genres;

    // -1 means not set; the getter then falls back to the default
    private transient int pageSize = -1;

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public int getPageSize()
    {
        // Example: after setPageSize(20) this returns 20; with no call, or after setPageSize(-1),
        // it returns defaultPageSize(), which is 0.
        return pageSize != -1? pageSize : defaultPageSize();
    }

    /**
     * Public and non-final, so a subclass can override it to change the fallback without touching
     * the stored value.
     */
    public int defaultPageSize()
    {
        return 0;
    }

    /**
     * Same -1 scheme as pageSize; passing -1 to setOffset returns it to the default.
     */
    private transient int offset = -1;

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public int getOffset()
    {
        return offset != -1? offset : defaultOffset();
    }

    public int defaultOffset()
    {
        return 0;
    }

    /**
     * Same -1 scheme; getLimit returns defaultLimit() while this stays -1.
     */
    private transient int limit = -1;

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getLimit()
    {
        return limit != -1? limit : defaultLimit();
    }

    public int defaultLimit()
    {
        return 0;
    }
}
