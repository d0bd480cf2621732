/*
 * Generic reply envelope: code and message carry the status, and data adds the block title to a
 * PageWrapper page of entries. HomeMorePresenter accepts a reply only when code is 0 and data is
 * not null.
 */
package com.alnolia.ttkk.home.home.model.entity;

import com.alnolia.ttkk.utils.networkutils.PageWrapper;

/**
 * Reply envelope of one page of a home block's "more" list, with the block's title; a subclass
 * names the entries.
 */
public class HomeMoreWrapper<T extends CommonMoreEntity> {
    public int code;
    public String message;
    public Data<T> data;

    public static class Data<T> extends PageWrapper.Page<T> {
        public String title;
    }
}
