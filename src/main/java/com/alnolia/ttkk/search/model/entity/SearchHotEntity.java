/*
 * One hot search word, an element of the data list in SearchHotWrapper.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  热门搜索词
 */
public class SearchHotEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
