package com.alnolia.ttkk.widget.richedit.drag;

/**
 * Adapter of a {@link DragListView}: moves a row when the user drags it onto another.
 */
public interface DragAdapter {

    /**
     * Swaps the items at the two adapter positions and redraws.
     */
    void swapItems(int from, int to);
}
