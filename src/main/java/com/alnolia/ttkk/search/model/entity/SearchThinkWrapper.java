/*
 * Gson target for the search/think reply. SearchThinkPresenter treats a null or empty data list as
 * no data.
 */
package com.alnolia.ttkk.search.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around the suggestions for a keyword.
 */
public class SearchThinkWrapper {
    public int code;
    public List<SearchAllThinkEntity> data;
    public String message;
}
