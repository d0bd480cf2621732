/*
 * Cloud reply holding path entries, each with an integer start and end.
 */
package com.alnolia.phone.data.cloud;

public class EntryList extends CloudApi {

    public RangeEntry[] entries;

    public static class RangeEntry {

        public String path;

        public int start;

        public int end;

    }

}
