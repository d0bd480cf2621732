/*
 * One suggestion text, an element of the data list in SearchThinkWrapper.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  搜索联想词
 */
public class SearchAllThinkEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
