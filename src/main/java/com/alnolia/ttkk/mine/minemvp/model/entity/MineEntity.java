/*
 * Holds one row of the Mine menu: a drawable resource id for the icon, the row text, and whether
 * that row's separator views are shown. MineFragment's adapter reads all three when it binds a
 * row.
 */
package com.alnolia.ttkk.mine.minemvp.model.entity;

/**
 * 我的item数据.
 */
public class MineEntity {

    private int ivSrcId;
    private String content;
    /**
     * The default of true is always overwritten, because the only constructor sets this field.
     */
    private boolean isLine = true;

    public MineEntity(int ivSrcId, String content, boolean isLine) {
        this.ivSrcId = ivSrcId;
        this.content = content;
        this.isLine = isLine;
    }

    public int getIvSrcId() {
        return ivSrcId;
    }

    public void setIvSrcId(int ivSrcId) {
        this.ivSrcId = ivSrcId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }
}
