/*
 * Holds one follow-state record, an id plus an is_focused flag, for a batch follow-state lookup.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  BatchFollow:获取批量关注状态
 *
 */
public class BatchFollowStateEntity {
    private int id;
    private int is_focused;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }

    /**
     * Only the value 1 counts as focused; 0 or any other number gives false.
     */
    public boolean isFocuse() {
        return is_focused == 1;
    }
}
