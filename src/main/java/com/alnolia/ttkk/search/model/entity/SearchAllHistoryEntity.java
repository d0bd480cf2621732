/*
 * One stored search keyword with its type (1 films, 2 up users). SearchHistoryManager writes and
 * reads lists of these as Gson JSON, and builds new ones with the two-argument constructor.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  搜索历史：搜索词及其搜索类型（1影片，2up主）
 */
public class SearchAllHistoryEntity {
    private String history;
    private int type;

    public SearchAllHistoryEntity() {
    }

    public SearchAllHistoryEntity(String history, int type) {
        this.history = history;
        this.type = type;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
