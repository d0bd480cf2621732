/*
 * Gson target for the search/all reply, which SearchAllPresenter reads. The nested SearchAllData
 * holds the three result lists and their more flags.
 */
package com.alnolia.ttkk.search.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around the combined result of a keyword:
 * the first films, videos and up users, each with a flag that is 1 when more can be listed.
 */
public class SearchAllWrapper {
    public int code;
    public SearchAllData data;
    public String message;

    public static class SearchAllData {
        public List<SearchAllResultTelevisionEntity> television;
        /**
         * Only the value 1 counts as more; any other value, including the 0 of an absent field,
         * means the tab has no more to list.
         */
        public int television_more;
        public List<SearchAllResultTelevisionRelatedEntity> videos;
        public int videos_more;
        public List<SearchAllResultUpEntity> ups;
        public int ups_more;
    }
}
