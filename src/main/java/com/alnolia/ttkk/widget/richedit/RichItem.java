/*
 * Holds the state of one rich-edit row: a fixed type, text content that starts empty and can be
 * replaced, and a selected flag that the adapter shows as a highlighted background.
 */
package com.alnolia.ttkk.widget.richedit;

/**
 * One row of a {@link RichEditView}: an empty slot where content can be inserted
 * ({@link #TYPE_EMPTY}), a text block ({@link #TYPE_TEXT}) or the title ({@link #TYPE_TITLE}).
 */
public class RichItem {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TITLE = 2;

    /**
     * Fixed at construction. The adapter also uses it as the list view type, so it must stay
     * within 0 to 2.
     */
    private final int type;
    private String content = "";
    private boolean selected;

    public RichItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
