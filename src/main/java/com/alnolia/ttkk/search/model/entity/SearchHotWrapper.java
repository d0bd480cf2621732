/*
 * Gson target for the search/hot reply. SearchHistoryManager passes data to the view only when
 * code is 0.
 */
package com.alnolia.ttkk.search.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around the hot search words.
 */
public class SearchHotWrapper {
    public int code;
    public List<SearchHotEntity> data;
    public String message;
}
